/*
 * Wraps menu category persistence in Bolts tasks. Each static method creates a
 * TaskCompletionSource, hands a callback to DataBaseHelper.execSynchonizedQueries, and completes
 * the task with the result or the caught exception. Saving may first clear both the category and
 * menu tables, then upserts the group's categories. Loading reads all categories with their menus
 * into a new group.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.MenuCategoryGroup;

import java.util.List;

public class MenuCategoryGroupDao extends AbstractDao {
	public static Task<Void> getSaveTask(final MenuCategoryGroup entity) {
		final Task<Void>.TaskCompletionSource tcs = Task.create();

		DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
			@Override
			public void exec(SQLiteDatabase db) {
				try {
					new MenuCategoryGroupDao().synchronizeAllIfNeeded(db, entity);

					tcs.setResult(null);
				} catch (Exception e) {
					// exec declares no checked exceptions, so every failure, including the
					// reflection exceptions the DAOs throw, is routed into the task as its error
					// instead of propagating.
					tcs.setError(e);
				}
			}
		});

		return tcs.getTask();
	}

	public static Task<MenuCategoryGroup> getLoadTask() {
		final Task<MenuCategoryGroup>.TaskCompletionSource tcs = Task.create();

		DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
			@Override
			public void exec(SQLiteDatabase db) {
				try {
					MenuCategoryGroup entity = new MenuCategoryGroupDao().selectAll(db);

					tcs.setResult(entity);
				} catch (Exception e) {
					tcs.setError(e);
				}
			}
		});

		return tcs.getTask();
	}

	/**
	 * A null group leaves the tables untouched. When UpdateContentDao reports that a refresh is
	 * due, both tables are emptied first, so every category and its menus take the insert path.
	 * Otherwise each category is upserted in place.
	 */
	private void synchronizeAllIfNeeded(SQLiteDatabase db, MenuCategoryGroup group) throws IllegalAccessException, InstantiationException {
		if (group == null) {
			return;
		}

		boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, group.toUpdateContent());

		MenuCategoryDao dao = new MenuCategoryDao();
		if (shouldRefreshTable) {
			dao.delete(db);
			new MenuDao().delete(db);
		}
		dao.synchronizeAll(db, group.data);
	}

	/**
	 * Ordering and menu attachment come from MenuCategoryDao.selectAll.
	 */
	private MenuCategoryGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		List<MenuCategory> menuCategories = new MenuCategoryDao().selectAll(db);

		MenuCategoryGroup result = new MenuCategoryGroup(menuCategories);

		return result;
	}
}
