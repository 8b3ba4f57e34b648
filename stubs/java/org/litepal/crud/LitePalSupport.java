// Stand-in for LitePal's model base class: a row of the table named after the class.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    public void setBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it once saved. */
    public boolean save() {
        try {
            ContentValues values = LitePal.values(this);
            String table = getClass().getSimpleName();
            if (isSaved()) {
                return LitePal.table(getClass()).update(table, values, LitePal.KEY + " = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = LitePal.table(getClass()).insert(table, null, values);
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.table(getClass()).delete(getClass().getSimpleName(), LitePal.KEY + " = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
