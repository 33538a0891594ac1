// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the query DataSupport.where(...)
// returns; find(Class) runs it on the model's table.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String where;
    private final String[] whereArgs;

    ClusterQuery(String where, String[] whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
    }

    /** The matching rows of the model's table as model objects, in id order. */
    public synchronized <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(modelClass, where, whereArgs);
    }
}
