/*
 * Wraps the list of topic communities. Each DataBean holds a topic's id, name, label,
 * introduction, photo URL, post count and is_digest flag. DataBean is Serializable, but the outer
 * wrapper is not.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The topic communities (话题): the answer of /yuyin/community/selectAllcommunity and its search.
 */
public class CommunityModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only id, name and label have setters. A DataBean built in code therefore carries just those
     * three, and the other fields stay null or 0.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        //0 图文话题, 1 语音话题
        private int label;
        private String introduction;
        private String photoUrl;
        /**
         * The int counters are 0 when unset, so 0 cannot be told apart from an absent value.
         */
        private int postsnumber;
        private int is_digest;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLabel() {
            return label;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getPostsnumber() {
            return postsnumber;
        }

        public int getIs_digest() {
            return is_digest;
        }
    }
}
