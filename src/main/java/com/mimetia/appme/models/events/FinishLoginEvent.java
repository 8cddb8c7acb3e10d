/*
 * Payload-free event, so its type alone carries the message to subscribers.
 */
package com.mimetia.appme.models.events;

public class FinishLoginEvent {

    /*

        処理を終えたらログインアクティビティを終了することを伝えるイベント

     */

    public FinishLoginEvent() {

    }

}
