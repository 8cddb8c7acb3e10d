/*
 * Holds a menu category and the menus under it. Cursor reads fill only the category's own four
 * columns, so menus are attached separately through setMenus. JSON supplies the menus under
 * menuExtentionDtos, and a Parcel carries them after the four scalar fields. toBaseAdapterItems
 * hands the whole category to BaseAdapterItemConverter.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MenuCategory implements BaseSQLiteEntity, Parcelable {
    @SerializedName("categoryId")
    public int menuCategoryId;
    public String categoryName;
    @SerializedName("thumbnailUrl")
    public String categoryImageUrl;
    public int categorySortNo;

    @SerializedName("menuExtentionDtos")
    public List<Menu> menus = new ArrayList<>();

    public static final String BUNDLE_KEY_MENU_CATEGORY_DATUM = "BUNDLE_KEY_MENU_CATEGORY_DATUM";

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public Menu getMenuDatumAtIndex(int i) {
        return ListUtilsEx.get(menus, i);
    }

    // Leaves menus unchanged; attach them with setMenus after the row is read.
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        menuCategoryId = c.getInt(c.getColumnIndex("menu_category_id"));
        categoryName = c.getString(c.getColumnIndex("category_name"));
        categoryImageUrl = c.getString(c.getColumnIndex("category_image_url"));
        categorySortNo = c.getInt(c.getColumnIndex("category_sort_no"));
        return this;
    }

    public List<BaseAdapterItem> toBaseAdapterItems() {
        return BaseAdapterItemConverter.toBaseAdapterItems(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuCategoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryImageUrl);
        dest.writeInt(categorySortNo);
        // Each Menu is written through its own writeToParcel, so the nested list is read back with
        // Menu.CREATOR.
        dest.writeTypedList(menus);
    }

    public static final Creator<MenuCategory> CREATOR = new Creator<MenuCategory>() {
        public MenuCategory createFromParcel(Parcel in) {
            return new MenuCategory(in);
        }

        public MenuCategory[] newArray(int size) {
            return new MenuCategory[size];
        }
    };

    private MenuCategory(Parcel in) {
        menuCategoryId = in.readInt();
        categoryName = in.readString();
        categoryImageUrl = in.readString();
        categorySortNo = in.readInt();
        in.readTypedList(menus, Menu.CREATOR);
    }

    public MenuCategory() {
    }
}
