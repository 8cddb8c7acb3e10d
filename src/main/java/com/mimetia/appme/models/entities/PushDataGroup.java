package com.mimetia.appme.models.entities;

import java.util.List;

/**
 * data stays null unless it is set or parsed.
 */
public class PushDataGroup {
    public List<PushData> data;
}
