/*
 * Defines the experiment_groups table and supplies static helpers to create it, together with an
 * index on (key, owner_id), and to drop it. Instances return this table's name through
 * getTableName for the superclass to use.
 */
package com.alibaba.ut.abtest.internal.bucketing;

import android.database.sqlite.SQLiteDatabase;

public class ExperimentGroupV1Dao extends ExperimentGroupDao {

    public static final String TABLE_NAME = "experiment_groups";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        // Here id alone is the primary key, so each id can hold only one row whatever its
        // owner_id. Without ifNotExists, creating an existing table fails and execSQL throws.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_NAME + "\" (" +
                "id INTEGER PRIMARY KEY, " +
                "key VARCHAR(2048) NOT NULL, " +
                "type INTEGER NOT NULL, " +
                "begin_time INTEGER NOT NULL, " +
                "end_time INTEGER NOT NULL, " +
                "data TEXT, " +
                "hit_count INTEGER NOT NULL DEFAULT 0, " +
                "create_time INTEGER, " +
                "modified_time INTEGER, " +
                "owner_id VARCHAR(64) )";
        db.execSQL(sql);
        // This must run after the table exists, and IF NOT EXISTS lets repeated setup skip it.
        sql = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_key_owner_id_idx ON " + TABLE_NAME + "(key,owner_id)";
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        // In SQLite, dropping the table also drops its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_NAME + "\"";
        db.execSQL(sql);
    }
}
