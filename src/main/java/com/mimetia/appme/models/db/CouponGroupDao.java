/*
 * Keeps the coupons table in step with a CouponGroup, and builds a CouponGroup from only the
 * stored coupons whose isWithInAvailablePeriod check passes. On save, UpdateContentDao decides
 * whether all coupons are deleted first; the group's coupons are then upserted through CouponDao.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Coupon;
import com.mimetia.appme.models.entities.CouponGroup;

import java.util.ArrayList;
import java.util.List;

public class CouponGroupDao {

    public void synchronizeAllIfNeeded(SQLiteDatabase db, CouponGroup group)
            throws IllegalAccessException, InstantiationException
    {
        if(group == null) return;

        CouponDao dao = new CouponDao();
        UpdateContentDao updateContentDao = new UpdateContentDao();

        // When a refresh is due, every stored coupon is dropped first, so coupons missing from the
        // new data do not remain.
        if(updateContentDao.shouldRefreshTable(db, group.toUpdateContent())) {
            dao.delete(db);
        }

        dao.synchronizeAll(db, group.data);
    }

    public CouponGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException
    {
        List<Coupon> list = new CouponDao().selectAll(db);

        // Filtering happens on read. Rows that fail the period check stay in the table and are
        // only left out of the result.
        return new CouponGroup(createAvailablePeriodList(list));
    }

    private List<Coupon> createAvailablePeriodList(List<Coupon> list)
    {
        List<Coupon> availableList = new ArrayList<>();

        for(Coupon c:list) {
            if(!c.isWithInAvailablePeriod()) continue;
            availableList.add(c);
        }

        return availableList;
    }
}
