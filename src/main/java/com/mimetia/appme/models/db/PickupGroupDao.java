/*
 * Drives PickupDao for a whole pickup group. Saving clears the table first when UpdateContentDao
 * says a refresh is due, then upserts each item. Loading reads all rows and keeps only those for
 * which isWithInAvailablePeriod is true. PickupDao's protected members are reachable because both
 * classes share a package.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PickupGroup;

import java.util.ArrayList;
import java.util.List;

public class PickupGroupDao {
	public void synchronizeAllIfNeeded(SQLiteDatabase db, PickupGroup group) throws IllegalAccessException, InstantiationException {
		if (group == null) {
			return;
		}

		PickupDao dao = new PickupDao();

		boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, group.toUpdateContent());
		if (shouldRefreshTable) {
			dao.delete(db);
		}

		dao.synchronizeAll(db, group.data);
	}

	public PickupGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
		List<Pickup> pickups = new PickupDao().selectAll(db);

		pickups = createAvailablePeriodList(pickups);

		PickupGroup result = new PickupGroup(pickups);

		return result;
	}

	/**
	 * Returns a new list in the same highest-id-first order, skipping items whose
	 * isWithInAvailablePeriod is false. An empty input gives an empty list.
	 */
	private List<Pickup> createAvailablePeriodList(List<Pickup> pickups) {
		List<Pickup> result = new ArrayList<>();

		for (Pickup entity : pickups) {
			final boolean isWithInAvailablePeriod = entity.isWithInAvailablePeriod();
			if (!isWithInAvailablePeriod) {
				continue;
			}

			result.add(entity);
		}

		return result;
	}
}
