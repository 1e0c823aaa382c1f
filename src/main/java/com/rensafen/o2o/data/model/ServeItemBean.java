/*
 * One row of the service page, which is either text or a merchant list depending on type. The
 * setters for type, time and dataList let code build a row locally as well as receive one from
 * Gson.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 服务页的一行：文字（type 0）或商家列表（type 1）
 */
public class ServeItemBean {
    /**
     * Read for a type-1 row; null when the JSON omits it and the setter is not called.
     */
    private List<DataListBean> dataList;
    private String text;
    private long time;
    private int type;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public String getText() {
        return text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One merchant entry; id and tid are two separate numbers, both taken straight from the JSON
     * along with titles, image and phone.
     */
    public static class DataListBean {
        private int id;
        private String imgUrl;
        private String mobile;
        private String shortTitle;
        private int tid;
        private String title;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }
    }
}
