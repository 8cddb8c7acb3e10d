/*
 * Holds the display data for one list or grid row: texts, a thumbnail URL, an image resource id,
 * and check, show-image and unread flags. Items come from one of two places. The deprecated
 * constructors, apart from the empty one, chain to the five-argument one and set only the texts,
 * the thumbnail URL and the unread flag. The nested Builder's build() passes itself to a private
 * constructor that copies every field. After construction only the checked flag changes, through
 * toggleChecked, setChecked or toggleCheckedIfImageShown, and package code also reads the
 * protected fields directly.
 */
package com.mimetia.appme.views.adapters;

import java.io.Serializable;

public class BaseAdapterItem implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized items fail to deserialize.
     */
    private static final long serialVersionUID = -7610652335668593198L;

    protected String mTitle;
    protected String mSubtitle;
    protected String mDetailText;
    protected String mThumbnailUrl;
    protected int mImageResouceId;
    protected boolean isCheckable;
    protected boolean isChecked;
    /**
     * Set only through the Builder; the deprecated constructors leave it false, so their items
     * ignore toggleCheckedIfImageShown.
     */
    protected boolean isShowImage;
    protected boolean isUnread; // プッシュ通知の既読・未読判定用

    @Deprecated
    public BaseAdapterItem() {
    }

    @Deprecated
    public BaseAdapterItem(String title, String detailText){
        this(title, null, detailText, null);
    }

    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String thumbnailUrl){
        this(title, subtitle, null, thumbnailUrl);
    }

    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String detailText, String thumbnailUrl){
        this(title, subtitle, detailText, thumbnailUrl, false);
    }

    /**
     * The image resource id, isCheckable, isChecked and isShowImage keep their defaults of 0 and
     * false here.
     */
    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String detailText, String thumbnailUrl, boolean isUnread){
        mTitle = title;
        mSubtitle = subtitle;
        mDetailText = detailText;
        mThumbnailUrl = thumbnailUrl;
        this.isUnread = isUnread;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getDetailText() {
        return mDetailText;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public int getImageResouceId() {
        return mImageResouceId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCheckable() {
        return isCheckable;
    }


    public void toggleChecked() {
        isChecked = !isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isUnread() {
        return isUnread;
    }

    /**
     * Toggles only items built with withIsShowImage(true). In the converter these are the
     * point-history rows that have a history, so blank padding rows are not toggled.
     */
    public void toggleCheckedIfImageShown() {
        if (!isShowImage) return;

        toggleChecked();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Values are copied out of the builder, so changing the builder after build() leaves items
     * already built untouched.
     */
    private BaseAdapterItem(Builder builder) {
        mTitle = builder.mTitle;
        mSubtitle = builder.mSubtitle;
        mDetailText = builder.mDetailText;
        mThumbnailUrl = builder.mThumbnailUrl;
        mImageResouceId = builder.mImageResouceId;
        isCheckable = builder.isCheckable;
        isChecked = builder.isChecked;
        isShowImage = builder.isShowImage;
        isUnread = builder.isUnread;
    }


    /**
     * Every field starts at its Java default (null, 0 or false), so anything not set with a with*
     * method reaches the item with that default.
     */
    public static final class Builder {
        private String mTitle;
        private String mSubtitle;
        private String mDetailText;
        private String mThumbnailUrl;
        private int mImageResouceId;
        private boolean isCheckable;
        private boolean isChecked;
        private boolean isShowImage;
        private boolean isUnread;

        private Builder() {
        }

        public Builder withTitle(String val) {
            mTitle = val;
            return this;
        }

        public Builder withSubtitle(String val) {
            mSubtitle = val;
            return this;
        }

        public Builder withDetailText(String val) {
            mDetailText = val;
            return this;
        }

        public Builder withThumbnailUrl(String val) {
            mThumbnailUrl = val;
            return this;
        }

        public Builder withImageResouceId(int val) {
            mImageResouceId = val;
            return this;
        }

        public Builder withIsCheckable(boolean val) {
            isCheckable = val;
            return this;
        }

        public Builder withIsChecked(boolean val) {
            isChecked = val;
            return this;
        }

        public Builder withIsShowImage(boolean val) {
            isShowImage = val;
            return this;
        }

        public Builder withIsUnread(boolean val) {
            isUnread = val;
            return this;
        }

        public BaseAdapterItem build() {
            return new BaseAdapterItem(this);
        }
    }
}
