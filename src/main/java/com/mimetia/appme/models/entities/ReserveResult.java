/*
 * Gson target for a reservation reply: the reservation ID and an update time.
 */
package com.mimetia.appme.models.entities;

/**
 * 予約送信Response大元のJson解析用POJO
 */
public class ReserveResult {

    public int reserveId;
    public String updateTime;
}
