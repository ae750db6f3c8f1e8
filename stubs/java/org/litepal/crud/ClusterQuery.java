package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for org.litepal.crud.ClusterQuery (LitePal 1.x): the query DataSupport.where(...)
 * starts; find(Class) runs it.
 */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
