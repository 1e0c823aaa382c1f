/*
 * Read-only holder for one fund record's details: one MoneyDetailBean with the amount, time,
 * payment method and type, a list of the items bought, and a URL prefix kept once for the whole
 * record.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 资金记录详情：支出信息（moneyDetail）与所购商品
 */
public class FundRecordDetails {
    private MoneyDetailBean moneyDetail;
    private List<ShopItemListBean> shopItemList;
    private String urlPrefix;

    public MoneyDetailBean getMoneyDetail() {
        return moneyDetail;
    }

    public List<ShopItemListBean> getShopItemList() {
        return shopItemList;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public static class MoneyDetailBean {
        private long creatDateLong;
        private String inCode;
        /**
         * outMoney is a double, like the item price, so display code must do its own formatting.
         * For example, 0.1 + 0.2 prints as 0.30000000000000004.
         */
        private double outMoney;
        private String payMethodName;
        private String typeName;

        public long getCreatDateLong() {
            return creatDateLong;
        }

        public String getInCode() {
            return inCode;
        }

        public double getOutMoney() {
            return outMoney;
        }

        public String getPayMethodName() {
            return payMethodName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    public static class ShopItemListBean {
        private String imgUrl;
        /**
         * number is the item count and price is a double. Nothing here multiplies them into a line
         * total.
         */
        private int number;
        private double price;
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getNumber() {
            return number;
        }

        public double getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}
