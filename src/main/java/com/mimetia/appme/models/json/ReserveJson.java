/*
 * Gson model of the reservation response: under "reserve" sit a cast flag, a content id, an update
 * time, and a data block holding the reservation address and note.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

public class ReserveJson {
    @SerializedName("reserve")
    public Reserve reserve;

    public class Reserve {
        public int castFlg;

        @SerializedName("contentId")
        public String contentId;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("data")
        public Data data;

        public class Data {
            @SerializedName("reserveAddress")
            public String reserveAddress;

            @SerializedName("reserveNote")
            public String reserveNote;
        }
    }
}
