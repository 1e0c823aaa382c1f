/*
 * Mirrors a paged banner response: paging counters, a status, a tag, signature details and a list
 * of picture entries with target links. Each private field is spelled like its capitalised key in
 * the sample, and the nested types are static so they can be built without a Banner instance.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

public class Banner {


    /**
     * TotalCount : 0
     * PageNo : 0
     * PageSize : 0
     * Status : 0
     * Tag : string
     * SignInfo : {"AppKey":"string","TimeStamp":"string","Sign":"8f4823066b151ae210d839b6a91bdfaa"}
     * DataList : [{"PictureUrl":"string","TargetUrl":"string","MiniTargetUrl":"string"}]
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
    /**
     * Stays null until set, so callers must check it before reading its AppKey, TimeStamp or Sign.
     */
    private SignInfoBean SignInfo;
    private List<DataListBean> DataList;

    /**
     * Each accessor below returns or replaces its field as is, with no copying, validation or
     * change events.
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

    /**
     * Returns the stored list itself, so a caller that edits it edits this Banner's list.
     */
    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    public static class SignInfoBean {
        /**
         * AppKey : string
         * TimeStamp : string
         * Sign : 8f2b0c327849c827fa0c119cf0b5f477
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
     * One banner picture entry with its picture URL and two target URLs, all kept as plain
     * strings.
     */
    public static class DataListBean {
        /**
         * PictureUrl : string
         * TargetUrl : string
         * MiniTargetUrl : string
         */

        private String PictureUrl;
        private String TargetUrl;
        /**
         * A separate target link beside TargetUrl; nothing here picks between them.
         */
        private String MiniTargetUrl;

        public String getPictureUrl() {
            return PictureUrl;
        }

        public void setPictureUrl(String PictureUrl) {
            this.PictureUrl = PictureUrl;
        }

        public String getTargetUrl() {
            return TargetUrl;
        }

        public void setTargetUrl(String TargetUrl) {
            this.TargetUrl = TargetUrl;
        }

        public String getMiniTargetUrl() {
            return MiniTargetUrl;
        }

        public void setMiniTargetUrl(String MiniTargetUrl) {
            this.MiniTargetUrl = MiniTargetUrl;
        }
    }
}
