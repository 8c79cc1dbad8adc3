// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Internal helper shared by Model and the query classes: table setup, binding and row mapping. */
public final class Tables {
    private static final Set<Class<?>> mCreated = new HashSet<>();
    private static final Map<Class<?>, List<Field>> mColumns = new HashMap<>();

    private Tables() {
    }

    static synchronized void reset() {
        mCreated.clear();
    }

    /** Creates the table of this model class if needed and returns its quoted name. */
    public static synchronized String prepare(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        String name = quote(table.name());
        // Each model's table is created on its first use after a reset. ActiveAndroid instead
        // creates every model table when the database is first created.
        if (!mCreated.contains(type)) {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            for (Field field : columns(type)) {
                if (field.getAnnotation(Column.class).index()) {
                    String column = columnName(field);
                    db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + table.name() + "_" + column)
                            + " ON " + name + " (" + quote(column) + ")");
                }
            }
            mCreated.add(type);
        }
        return name;
    }

    /** Runs a SELECT with bound arguments and maps every row to a new instance of the model class. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String sql, final Object[] args) {
        List<Field> fields = columns(type);
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
        try {
            int idIndex = cursor.getColumnIndex("Id");
            int[] indexes = new int[fields.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = cursor.getColumnIndex(columnName(fields.get(i)));
            }
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    row.setId(cursor.getLong(idIndex));
                }
                for (int i = 0; i < indexes.length; i++) {
                    Field field = fields.get(i);
                    Object value = indexes[i] < 0 ? null : read(cursor, indexes[i], field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(row, value);
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot load " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Runs an UPDATE or DELETE with bound arguments and returns the number of rows changed. */
    public static int executeUpdateDelete(String sql, Object... args) {
        SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    static long executeInsert(String sql, Object... args) {
        SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** The @Column fields of the class and its superclasses, made accessible. */
    static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = mColumns.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        sqlType(field.getType()); // fails early on an unsupported field type
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            mColumns.put(type, fields);
        }
        return fields;
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        // Only text, integer, boolean and floating-point fields map to columns here. Any other
        // type throws, whereas ActiveAndroid also stores Model references and serialized types
        // such as Date.
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == Integer.class || type == int.class) {
            return cursor.getInt(index);
        }
        if (type == Long.class || type == long.class) {
            return cursor.getLong(index);
        }
        if (type == Boolean.class || type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Double.class || type == double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getFloat(index);
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}
