/*
 * Maps numeric gender ids to constants with Japanese display labels, falling back to UNKNOWN.
 */
package com.mimetia.appme.models.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.EnumSet;

public enum GenderType {

    MAN(1, "男性"),
    WOMAN(2, "女性"),
    UNKNOWN(-1, "不明");

    private final int id;

    private final String name;

    GenderType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant, so any id other than 1 or 2 yields UNKNOWN; from(-1) also returns
     * UNKNOWN, through a real match on its id.
     */
    public static GenderType from(int id) {
        for (GenderType type : EnumSet.allOf(GenderType.class)) {
            if (type.getId() == id) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Replaces null with UNKNOWN, so callers always get a non-null constant.
     */
    @NonNull
    public static GenderType defaultGenderType(@Nullable GenderType type) {
        return (type == null) ? GenderType.UNKNOWN : type;
    }
}
