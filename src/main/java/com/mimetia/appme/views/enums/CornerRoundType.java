/*
 * Selects a background style for list cells and headers: rounded top, rounded bottom or square.
 */
package com.mimetia.appme.views.enums;

public enum CornerRoundType {
    TOP_ROUNDED, BOTTOM_ROUNDED, DEFAULT
}
