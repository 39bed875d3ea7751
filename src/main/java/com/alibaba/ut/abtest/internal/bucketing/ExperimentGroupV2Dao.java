/*
 * Defines the experiment_groups_v2 table and supplies static helpers to create it and drop it. The
 * table has the same columns as experiment_groups, but its key and owner rules differ. Instances
 * return this table's name through getTableName.
 */
package com.alibaba.ut.abtest.internal.bucketing;

import android.database.sqlite.SQLiteDatabase;

public class ExperimentGroupV2Dao extends ExperimentGroupDao {

    public static final String TABLE_NAME = "experiment_groups_v2";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) throws Exception {
        // The primary key is (id, owner_id), so id 5 may appear once under owner '0' and again
        // under owner 'abc'. owner_id is NOT NULL with a default of '0', so an insert that leaves
        // it out is stored under '0'.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_NAME + "\" (" +
                "id INTEGER, " +
                "key VARCHAR(2048) NOT NULL, " +
                "type INTEGER NOT NULL, " +
                "begin_time INTEGER NOT NULL, " +
                "end_time INTEGER NOT NULL, " +
                "data TEXT, " +
                "hit_count INTEGER NOT NULL DEFAULT 0, " +
                "create_time INTEGER, " +
                "modified_time INTEGER, " +
                "owner_id VARCHAR(64) NOT NULL DEFAULT '0', " +
                "PRIMARY KEY(id,owner_id))";
        db.execSQL(sql);
        // The index name is built from this table's name, so it does not clash with the
        // experiment_groups index and both tables can exist together.
        sql = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_key_owner_id_idx ON " + TABLE_NAME + "(key,owner_id)";
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) throws Exception {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_NAME + "\"";
        db.execSQL(sql);
    }

}
