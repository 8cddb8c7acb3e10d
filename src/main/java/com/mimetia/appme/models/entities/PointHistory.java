/*
 * One point history entry: amount, used flag and get-or-use date.
 */
package com.mimetia.appme.models.entities;

public class PointHistory {
    public int pointNum;
    public int pointUsed; // 1:使用済み
    public String pointGetUseDate;
}
