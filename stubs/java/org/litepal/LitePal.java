// Stand-in for LitePal (an ORM over Android's SQLite): local tables kept with Android's own SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    /** The row key column, apart from the model's own fields. */
    public static final String KEY = "litepal_id";
    static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** conditions[0] is the where clause with ? marks, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        SQLiteDatabase d = table(models.isEmpty() ? Object.class : models.iterator().next().getClass());
        d.beginTransaction();
        try {
            // A false from save() is ignored and a thrown exception escapes, so this returns true
            // or throws; LitePal catches the exception and returns false.
            for (T model : models) model.save();
            d.setTransactionSuccessful();
            return true;
        } finally {
            d.endTransaction();
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = conditions.length > 0 ? conditions[0] : null;
        return table(modelClass).delete(modelClass.getSimpleName(), clause, args(conditions));
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** The database, with the model's table created from its fields if it is not there yet. */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (db == null) db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        if (modelClass != Object.class && created.add(modelClass)) {
            // Tables are made here on first use from the class's fields, keyed by litepal_id;
            // LitePal builds them from the classes listed in litepal.xml, with an id column.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (" + KEY + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                Class<?> t = f.getType();
                String type = t == String.class || t == char.class || t == Character.class ? "TEXT"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** Stored fields: plain values declared on the class and its parents below LitePalSupport. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                boolean plain = t.isPrimitive() || Number.class.isAssignableFrom(t) || t == String.class
                        || t == Boolean.class || t == Character.class || t == Date.class;
                if (plain && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(model.getClass())) {
            Object v = f.get(model);
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof Date) values.put(f.getName(), ((Date) v).getTime());
            else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
            else values.put(f.getName(), v.toString());
        }
        return values;
    }

    static <T> T read(Cursor cursor, Class<T> modelClass) throws Exception {
        T model = modelClass.getDeclaredConstructor().newInstance();
        for (Field f : columns(modelClass)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = f.getType();
            Object v;
            if (t == String.class) v = cursor.getString(i);
            else if (t == int.class || t == Integer.class) v = cursor.getInt(i);
            else if (t == long.class || t == Long.class) v = cursor.getLong(i);
            else if (t == short.class || t == Short.class) v = cursor.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(i);
            else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
            else if (t == double.class || t == Double.class) v = cursor.getDouble(i);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(i) != 0;
            else if (t == char.class || t == Character.class) v = cursor.getString(i).charAt(0);
            else if (t == Date.class) v = new Date(cursor.getLong(i));
            else continue;
            f.set(model, v);
        }
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).setBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY)));
        }
        return model;
    }
}
