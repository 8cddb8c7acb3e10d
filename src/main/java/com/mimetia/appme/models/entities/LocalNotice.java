/*
 * Plain holder for a notice title and its content text.
 */
package com.mimetia.appme.models.entities;

public class LocalNotice {
    public String localNoticeTitle;
    public String localNoticeContent;
}
