/*
 * Read-only holder for a product page: one DataBean with the product itself, lists of banner
 * images and delivery icons, the isGroupon flag, and a top-level URL prefix. Each list element has
 * its own small nested class, even when that class has a single string field.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 商品详情：商品（data）、轮播图、配送方式与是否团购（2 为团购）
 */
public class GoodsDetailsBean {
    private List<BannerBean> banner;
    private DataBean data;
    private List<DeliverysBean> deliverys;
    /**
     * An int, not a boolean, so it can hold values other than the one the class comment names, and
     * they are not sorted out here.
     */
    private int isGroupon;
    private String urlPrefix;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public DataBean getData() {
        return data;
    }

    public List<DeliverysBean> getDeliverys() {
        return deliverys;
    }

    public int getIsGroupon() {
        return isGroupon;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public static class BannerBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DataBean {
        private String descript;
        private String exTitle;
        private String imgUrl;
        private String limitIcon;
        private int numIid;
        /**
         * number and outNum are separate counts, and no relation between them is enforced here.
         */
        private int number;
        private int outNum;
        /**
         * Three prices sit side by side as doubles: price, refPrice and settlementPrice. This
         * class does not say which one is shown or charged.
         */
        private double price;
        private double refPrice;
        private double settlementPrice;
        private String standard;
        private String title;
        private String typeIcon;

        public String getDescript() {
            return descript;
        }

        public String getExTitle() {
            return exTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLimitIcon() {
            return limitIcon;
        }

        public int getNumIid() {
            return numIid;
        }

        public int getNumber() {
            return number;
        }

        public int getOutNum() {
            return outNum;
        }

        public double getPrice() {
            return price;
        }

        public double getRefPrice() {
            return refPrice;
        }

        public double getSettlementPrice() {
            return settlementPrice;
        }

        public String getStandard() {
            return standard;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeIcon() {
            return typeIcon;
        }
    }

    public static class DeliverysBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
