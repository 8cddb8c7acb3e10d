/*
 * Gson target for a recruitment reply. The recruits object carries a contact URL, email and phone
 * with their display labels, a content ID and update time, and a data list of entries, each with a
 * title and a body.
 */
package com.mimetia.appme.models.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 求人情報のJson解析用POJO
 */
public class RecruitJson {

    /**
     * Json解析用
     */
    public class RecruitGroup {

        public String recruitUrl;
        public String recruitEmail;
        public String recruitTel;

        @SerializedName("data")
        public List<Recruit> data = new ArrayList<>();

        public String urlLabelName;
        public String emailLabelName;
        public String telLabelName;

        public String updateTime;
        public String contentId;

        /**
         * Json解析用
         */
        public class Recruit {

            public String recruitContent;
            public String recruitContentTitle;
        }
    }

    /**
     * Filled from the JSON key recruits; it stays null when that key is absent.
     */
    @SerializedName("recruits")
    public RecruitGroup recruitGroup;
}
