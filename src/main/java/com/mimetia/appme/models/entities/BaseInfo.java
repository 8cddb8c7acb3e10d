/*
 * Plain data holder of three integer fields with no behaviour.
 */
package com.mimetia.appme.models.entities;

public class BaseInfo {

    public int extentionInfoId;
    public int extentionContent;
    public int extentionTitle;
}
