/*
 * Read-only holder for one page of fund records: the page's entries, the monthly summaries, and
 * pageIndex with pageTotal for paging. Monthly summaries reuse the entry shape by extending
 * DataListBean.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 资金记录：分页列表与每月支出合计
 */
public class FundRecordBean {
    private List<DataListBean> dataList;
    private List<MonthListBean> monthList;
    private int pageIndex;
    private int pageTotal;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public List<MonthListBean> getMonthList() {
        return monthList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public static class DataListBean {
        private long creatDateLong;
        private int id;
        private double outMoney;
        private String title;

        public long getCreatDateLong() {
            return creatDateLong;
        }

        public int getId() {
            return id;
        }

        public double getOutMoney() {
            return outMoney;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Adds no fields, so a month summary carries the same creatDateLong, id, outMoney and title as
     * a single entry.
     */
    public static class MonthListBean extends DataListBean {
    }
}
