/*
 * Maps Coupon entities to the coupons table. It reads every row, and it upserts a list by looking
 * up each coupon by id and then choosing INSERT or UPDATE. The caller passes in the connection, so
 * the work runs inside whatever transaction the caller holds, if any.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Coupon;

import java.util.List;

public class CouponDao extends AbstractDao{

    public List<Coupon> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException{
        return ListUtilsEx.cast(mDataBaseHelper.select(db, Coupon.class, "select * from coupons;"));
    }

    private void synchronize(SQLiteDatabase db, Coupon t)
            throws IllegalAccessException, InstantiationException
    {
        // A coupon id that is already stored, such as 7, has its other columns overwritten; a new
        // id gets a fresh row. Each coupon costs one lookup query.
        if(select(db, t.couponId) == null) {
            insert(db, t);
        } else {
            update(db, t);
        }
    }

    /**
     * Items are handled in list order, and an empty list changes nothing.
     */
    protected void synchronizeAll(SQLiteDatabase db, List<Coupon> baseList)
            throws IllegalAccessException, InstantiationException
    {
        for (Coupon m : baseList) {
            synchronize(db, m);
        }
    }

    /**
     * The id is written into the SQL as a quoted string. The result is the first matching row, or
     * null when none matches.
     */
    private Coupon select(SQLiteDatabase db, int id) throws IllegalAccessException, InstantiationException {
        return mDataBaseHelper.selectFirst(db, Coupon.class,
                "select * from coupons where coupon_id = '%s';",
                Integer.toString(id));
    }

    private void insert(SQLiteDatabase db, Coupon t) {
        if(t == null) return;

        // Seven values are bound in the table's column order because no column list is named, so
        // reordering the table's columns would misplace them.
        db.execSQL(
            "INSERT INTO coupons VALUES (?, ?, ?, ?, ?, ?, ?);",
            new Object[] {
                Integer.toString(t.couponId),
                t.couponTitle,
                t.couponImageUrl,
                t.couponContent,
                t.useDate,
                t.couponPeriodStart,
                t.couponPeriodEnd
            }
        );
    }

    private void update(SQLiteDatabase db, Coupon t) {
        if(t == null) return;

        db.execSQL(
            "update coupons SET coupon_title = ?, coupon_image_url = ?, coupon_content = ?, use_date = ?, coupon_period_start = ?, coupon_period_end = ?" +
            " where coupon_id = ?;",
            new Object[] {
                t.couponTitle,
                t.couponImageUrl,
                t.couponContent,
                t.useDate,
                t.couponPeriodStart,
                t.couponPeriodEnd,
                Integer.toString(t.couponId)
            }
        );
    }

    /**
     * Goes through the helper's update path, which runs any formatted SQL. It empties the table
     * for all coupons.
     */
    protected void delete(SQLiteDatabase tx) {
        mDataBaseHelper.update(tx, "DELETE FROM coupons");
    }
}
