/*
 * Holds one menu item: price, tax, a display price string, an optional external link, a label, a
 * YouTube id and a sort position. It is filled from a SQLite cursor by column name or from a
 * Parcel. It is written back to a Parcel in the same field order, and Gson annotations control its
 * JSON mapping.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Menu implements BaseSQLiteEntity, Parcelable {
    public int menuId;
    // When Gson is set to honor @Expose, this field is written to JSON but not read from it. The
    // category id then stays 0 after deserialization unless it is set some other way, such as from
    // the cursor.
    @Expose(deserialize = false)
    public int menuCategoryId;
    public String menuTitle;
    public String menuContent;
    public String menuPictureUrl;
    public int price = 0;
    public int tax;
    public String priceStr;
    public int showPrice;
    public String externalLink;
    public String labelName;
    public String youtubeId;
    public int menuSortNo;

    public static final String BUNDLE_KEY_MENU_DATUM = "BUNDLE_KEY_MENU_DATUM";

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        menuId = c.getInt(c.getColumnIndex("menu_id"));
        menuCategoryId = c.getInt(c.getColumnIndex("menu_category_id"));
        menuTitle = c.getString(c.getColumnIndex("menu_title"));
        menuContent = c.getString(c.getColumnIndex("menu_content"));
        menuPictureUrl = c.getString(c.getColumnIndex("menu_picture_url"));
        price = c.getInt(c.getColumnIndex("price"));
        tax = c.getInt(c.getColumnIndex("tax"));
        // These two columns are looked up by camel-case names, unlike the snake_case rest, so the
        // table must use exactly priceStr and showPrice.
        priceStr = c.getString(c.getColumnIndex("priceStr"));
        showPrice = c.getInt(c.getColumnIndex("showPrice"));
        externalLink = c.getString(c.getColumnIndex("external_link"));
        labelName = c.getString(c.getColumnIndex("label_name"));
        youtubeId = c.getString(c.getColumnIndex("youtube_id"));
        menuSortNo = c.getInt(c.getColumnIndex("menu_sort_no"));
        return this;
    }

    // True only when youtubeId has a non-whitespace character. A null, empty or blank id gives
    // false.
    public boolean validateYoutubeId() {
        return StringUtils.isNotBlank(youtubeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen values go out in a fixed order. The private Parcel constructor must read the
        // ints and strings back in this same sequence, or every later field gets the wrong value.
        dest.writeInt(menuId);
        dest.writeInt(menuCategoryId);
        dest.writeString(menuTitle);
        dest.writeString(menuContent);
        dest.writeString(menuPictureUrl);
        dest.writeInt(price);
        dest.writeInt(tax);
        dest.writeString(priceStr);
        dest.writeInt(showPrice);
        dest.writeString(externalLink);
        dest.writeString(labelName);
        dest.writeString(youtubeId);
        dest.writeInt(menuSortNo);
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    private Menu(Parcel in) {
        menuId = in.readInt();
        menuCategoryId = in.readInt();
        menuTitle = in.readString();
        menuContent = in.readString();
        menuPictureUrl = in.readString();
        price = in.readInt();
        tax = in.readInt();
        priceStr = in.readString();
        showPrice = in.readInt();
        externalLink = in.readString();
        labelName = in.readString();
        youtubeId = in.readString();
        menuSortNo = in.readInt();
    }

    public Menu() {}
}
