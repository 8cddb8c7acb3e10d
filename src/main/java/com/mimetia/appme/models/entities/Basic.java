/*
 * Bundles the sections parsed from the JSON keys mainVisual, coupon, pickup, news, store, sns and
 * buttonDisplay, and reports whether any of them carries content.
 */
package com.mimetia.appme.models.entities;

import com.google.gson.annotations.SerializedName;

public class Basic implements EmptyEntityValidatorImpl {
    @SerializedName("mainVisual")
    public MainVisualGroup mMainVisualGroup;

    @SerializedName("coupon")
    public CouponGroup mCouponGroup;

    @SerializedName("pickup")
    public PickupGroup pickupGroup;

    @SerializedName("news")
    public NewsGroup newsGroup;

    @SerializedName("store")
    public Base base;

    @SerializedName("sns")
    public Sns sns;

    @SerializedName("buttonDisplay")
    public ButtonDisplay buttonDisplay;

    public Basic(MainVisualGroup itemGroup, CouponGroup mCouponGroup, PickupGroup pickupGroup, NewsGroup newsGroup, Base base, Sns sns, ButtonDisplay buttonDisplay) {
        this.mMainVisualGroup = itemGroup;
        this.mCouponGroup = mCouponGroup;
        this.pickupGroup = pickupGroup;
        this.newsGroup = newsGroup;
        this.base = base;
        this.sns = sns;
        this.buttonDisplay = buttonDisplay;
    }

    /**
     * A list group counts only when it is present and non-empty, but sns, base or buttonDisplay
     * counts as soon as it is non-null; e.g. an empty coupon group with everything else null gives
     * true.
     */
    @Override
    public boolean isEmpty() {
        return !(this.mMainVisualGroup != null && !this.mMainVisualGroup.isEmpty()
                || this.mCouponGroup != null && !this.mCouponGroup.isEmpty()
                || this.pickupGroup != null && !this.pickupGroup.isEmpty()
                || this.newsGroup != null && !this.newsGroup.isEmpty()
                || this.sns != null
                || this.base != null
                || this.buttonDisplay != null);
    }

    /**
     * Checks presence only, so a base whose fields are all null still counts as present.
     */
    public boolean isBaseEmpty() {
        return base == null;
    }

}
