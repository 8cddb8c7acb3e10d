package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Single-method callback that DataBaseHelper.execSynchonizedQueries hands the database to; exec
 * declares no checked exceptions.
 */
public interface ReadyBeginTransactionCallback {
	void exec(SQLiteDatabase db);
}
