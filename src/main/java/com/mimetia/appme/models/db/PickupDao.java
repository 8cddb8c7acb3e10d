/*
 * Keeps pickup items in the pickups table, keyed by pickup_id. selectAll returns them with the
 * highest id first, and synchronizeAll upserts a list by looking up each id and choosing INSERT or
 * UPDATE. PickupGroupDao calls delete before synchronizeAll when a full refresh is needed, and
 * filters loaded rows by availability period. Text is quote-escaped before being formatted into
 * SQL, and a null externalLink or labelName is stored as an empty string.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Pickup;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PickupDao extends AbstractDao {
	public List<Pickup> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		// Ordered by pickup_id descending; for example, ids 4, 20, 9 come back as 20, 9, 4.
		return ListUtilsEx.cast(mDataBaseHelper.select(db, Pickup.class, "select * from pickups ORDER BY pickup_id DESC;"));
	}

	/**
	 * The entity must be non-null, because its id is read before insert or update can check for
	 * null.
	 */
	private void synchronize(SQLiteDatabase db, Pickup entity) throws IllegalAccessException, InstantiationException {
		int id = entity.pickupId;
		Pickup dbEntity = select(db, id);

		//INSERT or UPDATE
		if (dbEntity == null) {
			insert(db, entity);
		} else {
			update(db, entity);
		}
	}

	protected void synchronizeAll(SQLiteDatabase db, List<Pickup> entities) throws IllegalAccessException, InstantiationException {
		for (Pickup entity : entities) {
			synchronize(db, entity);
		}
	}

	private Pickup select(SQLiteDatabase db, int id) throws IllegalAccessException, InstantiationException {
		// Returns the first matching row or null; synchronize only checks whether a row exists.
		Pickup result = mDataBaseHelper.selectFirst(db, Pickup.class, "select * from pickups where pickup_id = '%s';", Integer.toString(id));

		return result;
	}

	private void insert(SQLiteDatabase db, Pickup entity) {
		if (entity == null) {
			return;
		}

		// Nine positional values in the table's column order, starting with pickup_id. Unlike
		// NewsDao.insert, a failure here propagates to the caller.
		mDataBaseHelper.insert(db, "INSERT INTO pickups VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
				Integer.toString(entity.pickupId),
				escapeLiteral(entity.pickupTitle),
				escapeLiteral(entity.pickupThumbnailUrl),
				escapeLiteral(entity.pickupImageUrl),
				escapeLiteral(entity.pickupContent),
				escapeLiteral(entity.pickupPeriodStart),
				escapeLiteral(entity.pickupPeriodEnd),
				escapeLiteral(StringUtils.defaultString(entity.externalLink)),
				escapeLiteral(StringUtils.defaultString(entity.labelName)));
	}
	
	private void update(SQLiteDatabase db, Pickup entity) {
		if (entity == null) {
			return;
		}

		// Overwrites every data column of the row with this pickup_id. An id with no row changes
		// nothing.
		mDataBaseHelper.update(db, "update pickups SET " +
				"pickup_title = '%s', " +
				"pickup_thumbnail_url = '%s', " +
				"pickup_image_url = '%s', " +
				"pickup_content = '%s', " +
				"pickup_period_start = '%s', " +
				"pickup_period_end = '%s', " +
				"external_link = '%s', " +
				"label_name = '%s' " +
				"where pickup_id = '%s';",
				escapeLiteral(entity.pickupTitle),
				escapeLiteral(entity.pickupThumbnailUrl),
				escapeLiteral(entity.pickupImageUrl),
				escapeLiteral(entity.pickupContent),
				escapeLiteral(entity.pickupPeriodStart),
				escapeLiteral(entity.pickupPeriodEnd),
				escapeLiteral(StringUtils.defaultString(entity.externalLink)),
				escapeLiteral(StringUtils.defaultString(entity.labelName)),
				Integer.toString(entity.pickupId));
	}
	
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected void delete(SQLiteDatabase db) {
		// Removes every pickup row, so the next synchronizeAll inserts each item afresh.
		mDataBaseHelper.update(db, "DELETE FROM pickups");
	}
}
