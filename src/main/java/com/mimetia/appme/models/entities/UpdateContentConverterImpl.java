/*
 * Implemented by entities that can give their content ID and update time as an UpdateContent.
 */
package com.mimetia.appme.models.entities;

/**
 * UpdateContentPOJOに変換できることの宣言
 */
public interface UpdateContentConverterImpl {
    UpdateContent toUpdateContent();
}
