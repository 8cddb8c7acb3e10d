/*
 * Wraps a list of coupons with a content id and update time, which toUpdateContent packs into an
 * UpdateContent. The group can pass through a Parcel, and its coupons are written after the two
 * strings.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CouponGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl, Parcelable {
    /**
     * The initializer runs before either constructor body, so the Parcel constructor has a list
     * for readTypedList to fill. The public constructor replaces it with whatever list it is
     * given, including null.
     */
    public List<Coupon> data = new ArrayList<>();
    public String contentId;
    public String updateTime;

    public static final String BUNDLE_KEY_COUPON = "BUNDLE_KEY_COUPON";

    private CouponGroup(Parcel in) {
        contentId = in.readString();
        updateTime = in.readString();
        // The list is read after the two strings because writeToParcel writes them first.
        in.readTypedList(data, Coupon.CREATOR);
    }

    public CouponGroup(List<Coupon> coupons) {
        data = coupons;
    }

    @Override
    public boolean isEmpty() {
        // CollectionUtils.isEmpty treats a null list the same as an empty one, so a group built
        // with null counts as empty.
        return CollectionUtils.isEmpty(data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(contentId, updateTime);
    }

    public Coupon getCoupon(int i) {
        return ListUtilsEx.get(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(updateTime);
        dest.writeTypedList(data);
    }

    public static final Creator<CouponGroup> CREATOR = new Creator<CouponGroup>() {
        public CouponGroup createFromParcel(Parcel in) {
            return new CouponGroup(in);
        }

        public CouponGroup[] newArray(int size) {
            return new CouponGroup[size];
        }
    };
}
