/*
 * Immutable bundle of the optional clauses of a SQLite query, built with a fluent Builder and read
 * by Table's delete, update and query. The clauses are the selection with its argument values,
 * grouping, having, ordering and row limit. Any clause never set stays null, and those calls pass
 * null straight to SQLiteDatabase, which means the clause is left out.
 */
package com.quavivik.bisdk.database.sqlite;

public class QueryArgument {

  /**
   * Every setter returns this so calls can chain. A setter called again replaces the earlier
   * value, and build() takes whatever values are current at that moment.
   */
  public static class Builder {
    private String where;
    /**
     * Values bound in order to the ? placeholders in where.
     */
    private String[] whereArg;
    private String groupBy;
    private String having;
    private String orderBy;
    /**
     * Kept as text because SQLiteDatabase.query takes the limit as a String, for example "10".
     */
    private String limit;

    public Builder() {
    }

    public Builder setWhere(String where) {
      this.where = where;
      return this;
    }

    public Builder setWhereArg(String[] whereArg) {
      this.whereArg = whereArg;
      return this;
    }

    public Builder setGroupBy(String groupBy) {
      this.groupBy = groupBy;
      return this;
    }

    public Builder setHaving(String having) {
      this.having = having;
      return this;
    }

    public Builder setOrderBy(String orderBy) {
      this.orderBy = orderBy;
      return this;
    }

    public Builder setLimit(String limit) {
      this.limit = limit;
      return this;
    }

    public QueryArgument build() {
      return new QueryArgument(this);
    }
  }

  final private String where;
  /**
   * Holds the same array reference the builder was given, so later changes to that array show
   * through here.
   */
  final private String[] whereArg;
  final private String groupBy;
  final private String having;
  final private String orderBy;
  final private String limit;

  private QueryArgument(Builder builder) {
    this.where = builder.where;
    this.whereArg = builder.whereArg;
    this.groupBy = builder.groupBy;
    this.having = builder.having;
    this.orderBy = builder.orderBy;
    this.limit = builder.limit;
  }

  public String getWhere() {
    return where;
  }

  public String[] getWhereArg() {
    return whereArg;
  }

  public String getGroupBy() {
    return groupBy;
  }

  public String getHaving() {
    return having;
  }

  public String getOrderBy() {
    return orderBy;
  }

  public String getLimit() {
    return limit;
  }

}
