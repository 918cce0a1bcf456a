// Stand-in for androidx.room.util.TableInfo (library not available here).
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A table's columns and indices, either as the schema expects them or as read from a database.
 * Foreign keys are accepted but not compared: this schema declares none.
 */
public class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<?> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.indices = indices;
    }

    /**
     * Reads the table's columns (PRAGMA table_info) and its created indices (PRAGMA index_list).
     */
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(nameIndex);
                columns.put(columnName, new Column(columnName, cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0, cursor.getInt(pkIndex)));
            }
        } finally {
            cursor.close();
        }
        Set<Index> indices = new HashSet<>();
        cursor = database.query("PRAGMA index_list(`" + tableName + "`)");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int originIndex = cursor.getColumnIndex("origin");
            int uniqueIndex = cursor.getColumnIndex("unique");
            while (cursor.moveToNext()) {
                // Only indices made by CREATE INDEX; primary keys and UNIQUE constraints are skipped.
                if (!"c".equals(cursor.getString(originIndex))) {
                    continue;
                }
                String indexName = cursor.getString(nameIndex);
                indices.add(new Index(indexName, cursor.getInt(uniqueIndex) == 1, readIndexColumns(database, indexName)));
            }
        } finally {
            cursor.close();
        }
        return new TableInfo(tableName, columns, null, indices);
    }

    private static List<String> readIndexColumns(SupportSQLiteDatabase database, String indexName) {
        List<String> names = new ArrayList<>();
        Cursor cursor = database.query("PRAGMA index_info(`" + indexName + "`)");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TableInfo)) return false;
        TableInfo other = (TableInfo) o;
        return name.equals(other.name) && columns.equals(other.columns) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + columns.hashCode()) * 31 + indices.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", indices=" + indices + '}';
    }

    /**
     * A column; type is compared by its SQLite affinity, primaryKeyPosition is 0 outside the key.
     */
    public static class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String affinity;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.affinity = findAffinity(type);
        }

        // The SQLite rules for a declared type, in their order.
        private static String findAffinity(String type) {
            if (type == null) {
                return "BLOB";
            }
            String upper = type.toUpperCase(Locale.US);
            if (upper.contains("INT")) return "INTEGER";
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return "TEXT";
            if (upper.contains("BLOB") || upper.isEmpty()) return "BLOB";
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return "REAL";
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Column)) return false;
            Column other = (Column) o;
            return primaryKeyPosition == other.primaryKeyPosition && name.equals(other.name)
                    && notNull == other.notNull && affinity.equals(other.affinity);
        }

        @Override
        public int hashCode() {
            return ((name.hashCode() * 31 + affinity.hashCode()) * 31 + (notNull ? 1231 : 1237)) * 31 + primaryKeyPosition;
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull="
                    + notNull + ", primaryKeyPosition=" + primaryKeyPosition + '}';
        }
    }

    /**
     * An index by name, uniqueness and its columns in order.
     */
    public static class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Index)) return false;
            Index other = (Index) o;
            return unique == other.unique && name.equals(other.name) && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return (name.hashCode() * 31 + (unique ? 1 : 0)) * 31 + columns.hashCode();
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + '}';
        }
    }
}
