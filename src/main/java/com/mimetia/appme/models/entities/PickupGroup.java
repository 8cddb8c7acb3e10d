/*
 * Holds a list of pickups with a content ID and update time, reports emptiness from that list, and
 * turns the ID and time into an UpdateContent for update checks.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PickupGroup implements
        EmptyEntityValidatorImpl,
        UpdateContentConverterImpl {

    public String contentId;
    public String updateTime;
    public List<Pickup> data = new ArrayList<>();

    /**
     * Replaces the default empty list, so a null argument leaves data null; isEmpty still returns
     * true in that case.
     */
    public PickupGroup(List<Pickup> data) { this.data = data; }

    public Pickup getFirstPickupDatum() {
        return ListUtilsEx.getFirst(data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(contentId, updateTime);
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(data);
    }

}
