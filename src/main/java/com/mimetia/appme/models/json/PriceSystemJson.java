/*
 * Gson model of the price list response: under "priceSystems" sit a content id, an update time
 * kept as a raw string, and a list of title and content pairs.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PriceSystemJson {
    @SerializedName("priceSystems")
    public PriceSystemGroup priceSystemGroup;

    public class PriceSystemGroup {
        @SerializedName("contentId")
        public String contentId;

        @SerializedName("updateTime")
        public String updateTime;

        /**
         * A parsed "data" array replaces this initial empty list.
         */
        @SerializedName("data")
        public List<PriceSystem> data = new ArrayList<>();

        public class PriceSystem {
            @SerializedName("priceContent")
            public String priceContent;

            @SerializedName("priceTitle")
            public String priceTitle;
        }

    }
}
