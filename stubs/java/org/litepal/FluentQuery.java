// Stand-in for LitePal's query chain: where(...) and order(...) then find or findFirst.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String order;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> find(Class<T> modelClass, String limit) {
        String clause = conditions != null && conditions.length > 0 ? conditions[0] : null;
        List<T> list = new ArrayList<>();
        // With no order(...), rows come sorted by the row key here, while LitePal adds no ORDER BY
        // then.
        try (Cursor cursor = LitePal.table(modelClass).query(modelClass.getSimpleName(), null, clause,
                LitePal.args(conditions), null, null, order != null ? order : LitePal.KEY, limit)) {
            while (cursor.moveToNext()) list.add(LitePal.read(cursor, modelClass));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("LitePal cannot build " + modelClass.getName(), e);
        }
        return list;
    }
}
