/*
 * Gson wrapper exposing the MenuCategoryGroup found under the response's "menu" key.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.google.gson.annotations.SerializedName;

public class MenuJson {
    @SerializedName("menu")
    public MenuCategoryGroup menuCategoryGroup;
}
