/*
 * Wraps a list of main visuals with a content id and update time. The list is read from the JSON
 * key data, and getFirstMainVisual hands out its first item through ListUtilsEx.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MainVisualGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {
    @SerializedName("data")
    public List<MainVisual> mainVisuals = new ArrayList<>();

    public String contentId;
    public String updateTime;

    public MainVisualGroup(List<MainVisual> mainVisuals) {
        this.mainVisuals = mainVisuals;
    }

    public MainVisual getFirstMainVisual() {
        return ListUtilsEx.getFirst(mainVisuals);
    }

    /**
     * CollectionUtils.isEmpty returns true for both a null list and an empty list.
     */
    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mainVisuals);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(contentId, updateTime);
    }
}
