/*
 * Describes one mall order as Gson parses it, with order-level totals, codes and status plus a
 * list of ShopItemListBean lines. Each line holds an item's image, quantity, unit price, spec and
 * title. Status is the only writable field, so a list can update one order in place.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 商城订单
 */
public class OrderBean {
    /**
     * Creation time as a long number; Gson matches the field name exactly, so it must keep the key
     * spelling used in the JSON.
     */
    private long creatDateLong;
    private double finalPrice;
    private String inCode;
    private int number;
    private int oid;
    private String pickCode;
    /**
     * Null when the JSON omits the list, so callers iterating it need a null check.
     */
    private List<ShopItemListBean> shopItemList;
    private int status;

    public long getCreatDateLong() {
        return creatDateLong;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public String getInCode() {
        return inCode;
    }

    public int getNumber() {
        return number;
    }

    public int getOid() {
        return oid;
    }

    /**
     * The getter is spelled with a lower-case p, and callers must use getpickCode as written.
     */
    public String getpickCode() {
        return pickCode;
    }

    public List<ShopItemListBean> getShopItemList() {
        return shopItemList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ShopItemListBean {
        private String imgUrl;
        private int number;
        private double price;
        private String standard;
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

        public String getStandard() {
            return standard;
        }

        public String getTitle() {
            return title;
        }
    }
}
