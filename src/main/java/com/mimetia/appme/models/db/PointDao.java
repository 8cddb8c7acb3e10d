/*
 * Persists the points record as one row in the points table. getSaveTask runs synchronize through
 * DataBaseHelper.execSynchonizedQueries and reports completion, or the caught exception, through a
 * Bolts task. synchronize inserts when the table is empty and updates otherwise.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Point;

public class PointDao extends AbstractDao {

	public static Task<Void> getSaveTask(final Point entity) {
		final Task<Void>.TaskCompletionSource tcs = Task.create();

		DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
			@Override
			public void exec(SQLiteDatabase db) {
				try {
					new PointDao().synchronize(db, entity);

					tcs.setResult(null);
				} catch (Exception e) {
					// exec declares no checked exceptions, so reflection and database failures
					// reach the caller only as the task's error.
					tcs.setError(e);
				}
			}
		});

		return tcs.getTask();
	}

	private void synchronize(SQLiteDatabase db, Point entity) throws IllegalAccessException, InstantiationException {
		Point dbEntity = select(db);

		//INSERT or UPDATE
		if (dbEntity == null) {
			insert(db, entity);
		} else {
			update(db, entity);
		}
	}

	private Point select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		// With no WHERE clause this reads whichever row comes first; it is used only to tell an
		// empty table from a filled one.
		Point result = mDataBaseHelper.selectFirst(db, Point.class, "select * from points;");
		return result;
	}

	private void insert(SQLiteDatabase db, Point entity) {
		if (entity == null) {
			return;
		}

		// Both values are positional: total_point_num, then last_update.
		mDataBaseHelper.insert(db, "insert into points values('%s', '%s');",
				Integer.toString(entity.totalPointNum),
				escapeLiteral(entity.lastUpdate));
	}

	private void update(SQLiteDatabase db, Point entity) {
		if (entity == null) {
			return;
		}

		// With no WHERE clause this sets the columns on every row of points, which keeps the
		// single stored row current.
		String query = "update points set total_point_num = '%s', last_update = '%s';";

		mDataBaseHelper.update(db, query,
				Integer.toString(entity.totalPointNum),
				escapeLiteral(entity.lastUpdate));
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
