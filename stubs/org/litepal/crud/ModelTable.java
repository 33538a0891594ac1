// Stand-in for LitePal 1.x table mapping (internal to org.litepal.crud): maps a DataSupport subclass
// to one SQLite table. Table name = simple class name lower-cased; one column per non-static,
// non-transient field of a simple type (String, numbers, boolean, char, java.util.Date), named as
// the field lower-cased; an auto-increment "id" primary key that a field named id maps to. Fields
// of other types (lists, nested beans, Object) are not stored.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ModelTable {

    static final String ID = "id";

    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<Class<?>, ModelTable>();

    final Class<?> modelClass;
    final String tableName;
    /** Stored fields other than the id. */
    final List<Field> fields = new ArrayList<Field>();
    final List<String> columns = new ArrayList<String>();
    /** The field named id (any case), or null. */
    Field idField;

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.tableName = modelClass.getSimpleName().toLowerCase(Locale.US);
        Set<String> seen = new HashSet<String>();
        seen.add(ID);
        // fields of the class itself first, then those of its superclasses below DataSupport
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                String column = f.getName().toLowerCase(Locale.US);
                if (ID.equals(column) || "_id".equals(column)) {
                    if (idField == null && isIdType(f.getType())) {
                        f.setAccessible(true);
                        idField = f;
                    }
                    continue;
                }
                if (sqlType(f.getType()) == null || !seen.add(column)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
                columns.add(column);
            }
        }
    }

    static ModelTable of(Class<?> modelClass) {
        if (modelClass == null || !DataSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException("LitePal: not a model class: " + modelClass);
        }
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The database, with this table created (or widened by the columns it lacks) once per database. */
    SQLiteDatabase database() {
        synchronized (Connector.class) {
            SQLiteDatabase db = Connector.getDatabase();
            // Unlike LitePal, which builds the tables of the classes listed in litepal.xml and
            // upgrades them by the version set there, this stub creates a model's table on first
            // use and only adds missing columns, so a removed field keeps its column and a field
            // whose type changed keeps the old column type.
            if (Connector.markTableChecked(tableName)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                        .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(", ").append(quote(columns.get(i))).append(' ').append(sqlType(fields.get(i).getType()));
                }
                sql.append(')');
                db.execSQL(sql.toString());
                Set<String> existing = new HashSet<String>();
                Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
                try {
                    int nameIndex = cursor.getColumnIndex("name");
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                    }
                } finally {
                    cursor.close();
                }
                for (int i = 0; i < fields.size(); i++) {
                    if (!existing.contains(columns.get(i))) {
                        db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(columns.get(i))
                                + " " + sqlType(fields.get(i).getType()));
                    }
                }
            }
            return db;
        }
    }

    /** Inserts the object's stored fields; the id column is left to SQLite. Returns the new row id. */
    long insert(Object model) {
        SQLiteDatabase db = database();
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(tableName)).append(" (");
        StringBuilder marks = new StringBuilder();
        if (fields.isEmpty()) {
            sql.append(quote(ID));
            marks.append("NULL");
        }
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append(quote(columns.get(i)));
            marks.append('?');
        }
        sql.append(") VALUES (").append(marks).append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < fields.size(); i++) {
                bind(statement, i + 1, get(fields.get(i), model));
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * UPDATE of the given fields on the rows the condition selects. Returns the number of rows
     * changed; 0 when there is nothing to set.
     */
    int update(Object model, List<Field> toSet, String where, String[] whereArgs) {
        SQLiteDatabase db = database();
        if (toSet.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName)).append(" SET ");
        for (int i = 0; i < toSet.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(toSet.get(i).getName().toLowerCase(Locale.US))).append("=?");
        }
        appendWhere(sql, where);
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            int index = 1;
            for (Field f : toSet) {
                bind(statement, index++, get(f, model));
            }
            bindArgs(statement, index, whereArgs);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** The stored fields whose value differs from that of a newly constructed instance. */
    List<Field> changedFields(Object model) {
        Object blank = newInstance();
        List<Field> changed = new ArrayList<Field>();
        for (Field f : fields) {
            Object value = get(f, model);
            Object defaultValue = blank != null ? get(f, blank) : typeDefault(f.getType());
            if (value == null ? defaultValue != null : !value.equals(defaultValue)) {
                changed.add(f);
            }
        }
        return changed;
    }

    int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = database();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(tableName));
        appendWhere(sql, where);
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindArgs(statement, 1, whereArgs);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    <T> List<T> query(Class<T> type, String where, String[] whereArgs) {
        SQLiteDatabase db = database();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName));
        appendWhere(sql, where);
        // Every query here is ordered by id, whereas LitePal adds no ORDER BY unless order() is
        // called and leaves the row order to SQLite.
        sql.append(" ORDER BY ").append(quote(ID));
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql.toString(), whereArgs);
        try {
            int idIndex = cursor.getColumnIndex(ID);
            int[] indexes = new int[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                indexes[i] = cursor.getColumnIndex(columns.get(i));
            }
            while (cursor.moveToNext()) {
                Object model = newInstance();
                if (model == null) {
                    throw new IllegalStateException("LitePal: " + modelClass.getName() + " needs a no-argument constructor");
                }
                for (int i = 0; i < fields.size(); i++) {
                    if (indexes[i] >= 0) {
                        read(cursor, indexes[i], fields.get(i), model);
                    }
                }
                long id = cursor.getLong(idIndex);
                assignId((DataSupport) model, id);
                result.add(type.cast(model));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Gives a saved or loaded object its row id: kept in the object and written to its id field. */
    void assignId(DataSupport model, long id) {
        model.baseObjId = id;
        if (idField != null) {
            Class<?> t = idField.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    idField.set(model, (int) id);
                } else {
                    idField.set(model, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    Object newInstance() {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void appendWhere(StringBuilder sql, String where) {
        if (where != null && where.trim().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
    }

    private static void bindArgs(SQLiteStatement statement, int start, String[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(start + i);
            } else {
                statement.bindString(start + i, args[i]);
            }
        }
    }

    private static boolean isIdType(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object typeDefault(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return Boolean.FALSE;
        }
        if (t == char.class) {
            return Character.valueOf((char) 0);
        }
        if (t == float.class) {
            return Float.valueOf(0f);
        }
        if (t == double.class) {
            return Double.valueOf(0d);
        }
        if (t == long.class) {
            return Long.valueOf(0L);
        }
        if (t == short.class) {
            return Short.valueOf((short) 0);
        }
        if (t == byte.class) {
            return Byte.valueOf((byte) 0);
        }
        return Integer.valueOf(0);
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Character) {
            statement.bindString(index, value.toString());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            statement.bindLong(index, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field f, Object model) {
        Class<?> t = f.getType();
        try {
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    f.set(model, null);
                }
                return;
            }
            if (t == String.class) {
                f.set(model, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                f.set(model, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                f.set(model, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                f.set(model, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                f.set(model, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(model, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                f.set(model, cursor.getDouble(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s != null && s.length() > 0) {
                    f.set(model, s.charAt(0));
                }
            } else if (t == Date.class) {
                f.set(model, new Date(cursor.getLong(index)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
