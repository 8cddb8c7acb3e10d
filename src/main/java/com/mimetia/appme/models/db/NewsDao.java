/*
 * Keeps news items in the news table, keyed by news_id. selectAll returns them with the highest id
 * first, and synchronizeAll upserts a list by looking up each id and choosing INSERT or UPDATE.
 * NewsGroupDao calls delete before synchronizeAll when a full refresh is needed, and filters
 * loaded rows by availability period. Text fields are quote-escaped before being formatted into
 * SQL, and a null externalLink or labelName is stored as an empty string.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.News;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsDao extends AbstractDao {
	public List<News> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		// Ordered by news_id descending, so ids 3, 12, 7 come back as 12, 7, 3.
		return ListUtilsEx.cast(mDataBaseHelper.select(db, News.class, "select * from 'news' ORDER BY news_id DESC;"));
	}

	/**
	 * The entity must be non-null, because its id is read before insert or update can check for
	 * null.
	 */
	private void synchronize(SQLiteDatabase db, News entity) throws IllegalAccessException, InstantiationException {
		int id = entity.newsId;
		News dbEntity = select(db, id);

		//INSERT or UPDATE
		if (dbEntity == null) {
			insert(db, entity);
		} else {
			update(db, entity);
		}
	}

	protected void synchronizeAll(SQLiteDatabase db, List<News> entities) throws IllegalAccessException, InstantiationException {
		for (News entity : entities) {
			synchronize(db, entity);
		}
	}

	private News select(SQLiteDatabase db, int id) throws IllegalAccessException, InstantiationException {
		// Returns the first matching row or null; synchronize only checks whether a row exists.
		News result = mDataBaseHelper.selectFirst(db, News.class, "select * from news where news_id = '%s';", Integer.toString(id));

		return result;
	}

	private void insert(SQLiteDatabase db, News entity) {
		if (entity == null) {
			return;
		}

		// Catching here lets synchronizeAll continue with the next item after an insert throws.
		try {
			mDataBaseHelper.insert(db, "INSERT INTO news VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
					Integer.toString(entity.newsId),
					escapeLiteral(entity.newsTitle),
					escapeLiteral(entity.newsContent),
					escapeLiteral(entity.newsImageUrl),
					escapeLiteral(entity.youtubeId),
					escapeLiteral(entity.viewDate),
					escapeLiteral(entity.newsPeriodStart),
					escapeLiteral(entity.newsPeriodEnd),
					escapeLiteral(StringUtils.defaultString(entity.externalLink)),
					escapeLiteral(StringUtils.defaultString(entity.labelName)));
		} catch (Exception e) {
			// insert failures are ignored
		}
	}
	
	private void update(SQLiteDatabase db, News entity) {
		if (entity == null) {
			return;
		}

		// Overwrites every data column of the row with this news_id. An id with no row changes
		// nothing.
		mDataBaseHelper.update(db, "update news SET " +
				"news_title = '%s', " +
				"news_content = '%s', " +
				"news_image_url = '%s', " +
				"youtube_id = '%s', " +
				"view_date = '%s', " +
				"news_period_start = '%s', " +
				"news_period_end = '%s', " +
				"external_link = '%s', " +
				"label_name = '%s' " +
				"where news_id = '%s';",
				escapeLiteral(entity.newsTitle),
				escapeLiteral(entity.newsContent),
				escapeLiteral(entity.newsImageUrl),
				escapeLiteral(entity.youtubeId),
				escapeLiteral(entity.viewDate),
				escapeLiteral(entity.newsPeriodStart),
				escapeLiteral(entity.newsPeriodEnd),
				escapeLiteral(StringUtils.defaultString(entity.externalLink)),
				escapeLiteral(StringUtils.defaultString(entity.labelName)),
				Integer.toString(entity.newsId));
	}
	
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected void delete(SQLiteDatabase db) {
		// Removes every news row, so the next synchronizeAll takes the insert path for each item.
		mDataBaseHelper.update(db, "DELETE FROM news");
	}
}
