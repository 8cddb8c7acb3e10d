/*
 * Drives NewsDao for a whole news group. Saving clears the table first when UpdateContentDao says
 * a refresh is due, then upserts each item. Loading reads all rows and keeps only those for which
 * isWithInAvailablePeriod is true. NewsDao's protected members are reachable because both classes
 * share a package.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.NewsGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupDao {
	public void synchronizeAllIfNeeded(SQLiteDatabase db, NewsGroup group) throws IllegalAccessException, InstantiationException {
		if (group == null) {
			return;
		}

		NewsDao dao = new NewsDao();

		boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, group.toUpdateContent());
		if (shouldRefreshTable) {
			dao.delete(db);
		}

		dao.synchronizeAll(db, group.data);
	}

	public NewsGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		List<News> news = new NewsDao().selectAll(db);

		news = createAvailablePeriodList(news);

		NewsGroup result = new NewsGroup(news);

		return result;
	}

	/**
	 * Builds a new list and leaves the input untouched, keeping the highest-id-first order. An
	 * empty input yields an empty list.
	 */
	private List<News> createAvailablePeriodList(List<News> news) {
		final List<News> result = new ArrayList<>();

		for (News entity : news) {
			final boolean isWithInAvailablePeriod = entity.isWithInAvailablePeriod();
			if (!isWithInAvailablePeriod) {
				continue;
			}

			result.add(entity);
		}

		return result;
	}
}
