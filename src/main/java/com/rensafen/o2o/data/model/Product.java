/*
 * Mirrors a paged product response: paging counters, a status, a tag, signature details and a list
 * of product entries with prices, names, units and picture links. Private fields are spelled like
 * the capitalised keys in the sample, and the nested types are static, so they can be built
 * without a Product instance.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

public class Product {

    /**
     * TotalCount : 0
     * PageNo : 0
     * PageSize : 0
     * Status : 0
     * Tag : string
     * SignInfo : {"AppKey":"string","TimeStamp":"string","Sign":"5246156b63e208320c7a15a608076647"}
     * DataList : [{"Id":0,"Price":"0.00","OldPrice":"0.00","Name":"string","Unit":"string","Pictures":["string"]}]
     */

    private int TotalCount;
    /**
     * PageNo, PageSize and TotalCount are plain ints with no range checks; each reads 0 when never
     * set.
     */
    private int PageNo;
    private int PageSize;
    private int Status;
    private String Tag;
    private SignInfoBean SignInfo;
    private List<DataListBean> DataList;

    /**
     * Accessors below return or replace their fields as is, with no copying, validation or events.
     */
    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public SignInfoBean getSignInfo() {
        return SignInfo;
    }

    public void setSignInfo(SignInfoBean SignInfo) {
        this.SignInfo = SignInfo;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Same shape as the signature type in Banner but a separate class, so values must be copied
     * field by field between the two.
     */
    public static class SignInfoBean {
        /**
         * AppKey : string
         * TimeStamp : string
         * Sign : 5292598d6157d6287416a72dbbf90184
         */

        private String AppKey;
        private String TimeStamp;
        private String Sign;

        public String getAppKey() {
            return AppKey;
        }

        public void setAppKey(String AppKey) {
            this.AppKey = AppKey;
        }

        public String getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(String TimeStamp) {
            this.TimeStamp = TimeStamp;
        }

        public String getSign() {
            return Sign;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }
    }

    /**
     * One product entry; prices are text, not numbers, so compare or add them only after parsing.
     */
    public static class DataListBean {
        /**
         * Id : 0
         * Price : 0.00
         * OldPrice : 0.00
         * Name : string
         * Unit : string
         * Pictures : ["string"]
         */

        private int Id;
        /**
         * Text such as "0.00"; Double.parseDouble throws on empty or non-numeric text.
         */
        private String Price;
        private String OldPrice;
        private String Name;
        private String Unit;
        /**
         * A list of picture strings, null when never set.
         */
        private List<String> Pictures;

        /**
         * Plain int id; the sample value 0 is also what an unset id reads.
         */
        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getOldPrice() {
            return OldPrice;
        }

        public void setOldPrice(String OldPrice) {
            this.OldPrice = OldPrice;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        /**
         * Returns the stored list itself, so caller edits change this entry.
         */
        public List<String> getPictures() {
            return Pictures;
        }

        public void setPictures(List<String> Pictures) {
            this.Pictures = Pictures;
        }
    }
}
