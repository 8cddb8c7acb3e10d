/*
 * Gson target for a YouTube Data API reply. Each item has an ID and a snippet with title,
 * description, channel details and thumbnails in up to five named sizes. getFirstItem returns the
 * first item of the list.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Youtube Data API のJson解析用POJO
 */
public class YoutubeJson {

    public String etag;
    public String kind;
    /**
     * Starts as an empty list, so before parsing getFirstItem looks at an empty list, not at null.
     */
    public List<Item> items = new ArrayList<>();

    public Item getFirstItem() {
        return ListUtilsEx.getFirst(items);
    }

    /**
     * Json解析用
     */
    public class Item {
        public String etag;
        public String id;
        public String kind;
        public Snippet snippet;

        /**
         * Json解析用
         */
        public class Snippet {
            public String publishedAt;
            public String channelId;
            public String title;
            public String description;

            @SerializedName("thumbnails")
            public ThumbnailGroup thumbnailGroup;

            public String channelTitle;
            public String categoryId;
            public String liveBroadcastContent;

            /**
             * Json解析用
             */
            public class ThumbnailGroup {

                /**
                 * default is a Java keyword, so the JSON key default is bound to _default; the
                 * other sizes match their JSON keys by name.
                 */
                @SerializedName("default")
                public Thumbnail _default;
                public Thumbnail medium;
                public Thumbnail high;
                public Thumbnail standard;
                public Thumbnail maxres;

                /**
                 * Json解析用
                 */
                public class Thumbnail {
                    /**
                     * Image URL with pixel width and height; a missing width or height stays 0.
                     */
                    public String url;
                    public int width;
                    public int height;
                }
            }
        }
    }
}
