/*
 * Bundles the parts of an SQL query: a where clause with ? placeholders, its argument values and
 * optional group by, having and order by clauses. The three setters return this, so they can be
 * chained after the constructor.
 */
package com.quavivik.common.db;

/**
 * 数据库查询条件：where 子句（以 ? 占位）及其参数，可选 group by / having / order by
 */
public class QueryParameter {

    private String mCondition;
    private String[] mArgs;
    private String mGroupBy;
    private String mHaving;
    private String mOrderBy;

    public QueryParameter(String condition, String... args) {
        mCondition = condition;
        // Called with no trailing arguments, args is an empty array, not null.
        mArgs = args;
    }

    public QueryParameter setGroupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public QueryParameter setHaving(String having) {
        mHaving = having;
        return this;
    }

    public QueryParameter setOrderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String getCondition() {
        return mCondition;
    }

    public String[] getArgs() {
        return mArgs;
    }

    public String getGroupBy() {
        return mGroupBy;
    }

    public String getHaving() {
        return mHaving;
    }

    public String getOrderBy() {
        return mOrderBy;
    }
}
