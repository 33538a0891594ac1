// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): base class of the app's SQLite models,
// with the calls the app makes: save(), update(id), updateAll(conditions), and the static
// where(conditions).find(Class), findAll(Class, eager, ids...) and deleteAll(Class, conditions...).
// Conditions are LitePal style: conditions[0] is the WHERE clause with '?' marks, the rest are its
// arguments, e.g. where("userId=?", "42"). Table mapping: see ModelTable.
package org.litepal.crud;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    private static final String TAG = "LitePal";

    /** Row id of this object once saved or loaded; 0 before. Transient so Gson and serialization skip it. */
    transient long baseObjId;

    /**
     * Inserts this object as a new row, or rewrites its row if it was saved or loaded before. The
     * generated row id is written to the model's id field. Returns false if the write failed.
     */
    public synchronized boolean save() {
        try {
            ModelTable table = ModelTable.of(getClass());
            if (baseObjId > 0) {
                int rows = table.update(this, table.fields, ModelTable.quote(ModelTable.ID) + "=?",
                        new String[] {String.valueOf(baseObjId)});
                if (rows > 0 || table.fields.isEmpty() && exists(table, baseObjId)) {
                    return true;
                }
            }
            long id = table.insert(this);
            if (id <= 0) {
                return false;
            }
            table.assignId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save failed: " + getClass().getName(), e);
            return false;
        }
    }

    /**
     * Writes the fields of this object that differ from a new instance's into the row with the given
     * id (the id itself is never changed). Returns the number of rows changed.
     */
    public synchronized int update(long id) {
        ModelTable table = ModelTable.of(getClass());
        return table.update(this, table.changedFields(this), ModelTable.quote(ModelTable.ID) + "=?",
                new String[] {String.valueOf(id)});
    }

    /**
     * Writes the fields of this object that differ from a new instance's into every row the
     * conditions select (all rows without conditions). Returns the number of rows changed.
     */
    public synchronized int updateAll(String... conditions) {
        ModelTable table = ModelTable.of(getClass());
        List<Field> changed = table.changedFields(this);
        return table.update(this, changed, whereOf(conditions), argsOf(conditions));
    }

    /** Starts a query on the rows the conditions select; finish it with find(Class). */
    public static synchronized ClusterQuery where(String... conditions) {
        return new ClusterQuery(whereOf(conditions), argsOf(conditions));
    }

    /**
     * All rows of the model's table, or those with the given ids, in id order. Associated models are
     * not stored by this stand-in, so isEager adds nothing.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        ModelTable table = ModelTable.of(modelClass);
        if (ids == null || ids.length == 0) {
            return table.query(modelClass, null, null);
        }
        StringBuilder where = new StringBuilder(ModelTable.quote(ModelTable.ID)).append(" IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(')');
        return table.query(modelClass, where.toString(), args);
    }

    /** Deletes the rows the conditions select (all rows without conditions); returns how many. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(whereOf(conditions), argsOf(conditions));
    }

    static String whereOf(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        return conditions[0];
    }

    static String[] argsOf(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean exists(ModelTable table, long id) {
        return !table.query(table.modelClass, ModelTable.quote(ModelTable.ID) + "=?",
                new String[] {String.valueOf(id)}).isEmpty();
    }
}
