/*
 * Describes one table column for building SQL table definitions: a name, a SQLite storage type and
 * optional constraints. Values are gathered through Builder and cannot change afterwards. Each
 * Constraints constant carries the SQL keyword text for that constraint.
 */
package com.quavivik.bisdk.database.sqlite;

/**
 * 数据库表的列定义
 */
public class Column {

    public enum DataType {
        INTEGER, REAL, TEXT, BLOB
    }

    public enum Constraints {
        PRIMARY_KEY("PRIMARY KEY"),
        AUTOINCREMENT("AUTOINCREMENT"),
        NOT_NULL("NOT NULL"),
        UNIQUE("UNIQUE");

        private final String value;

        Constraints(String value) {
            this.value = value;
        }

        /**
         * 写进建表语句的SQL文本
         */
        public String getValue() {
            return value;
        }
    }

    private final String name;
    private final DataType datatype;
    /**
     * Null when Builder.setConstrains was never called. The array passed to the builder is kept as
     * is and handed out by getConstraints without copying.
     */
    private final Constraints[] constraints;

    private Column(Builder builder) {
        this.name = builder.name;
        this.datatype = builder.datatype;
        this.constraints = builder.constraints;
    }

    public String getName() {
        return name;
    }

    public DataType getDatatype() {
        return datatype;
    }

    public Constraints[] getConstraints() {
        return constraints;
    }

    public static class Builder {
        private final String name;
        private final DataType datatype;
        private Constraints[] constraints;

        public Builder(String name, DataType datatype) {
            this.name = name;
            this.datatype = datatype;
        }

        /**
         * Each call replaces any earlier constraints. Calling it with no arguments stores an empty
         * array, not null.
         */
        public Builder setConstrains(Constraints... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Column build() {
            return new Column(this);
        }
    }
}
