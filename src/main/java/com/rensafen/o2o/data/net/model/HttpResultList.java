/*
 * Paged list payload: one page of items in dataList, the current pageIndex and the total page
 * count for deciding whether more pages exist, and a urlPrefix for image paths.
 */
package com.rensafen.o2o.data.net.model;

import java.util.List;

/**
 * 分页列表：dataList、pageIndex、pageTotal 和图片地址前缀 urlPrefix
 */
public class HttpResultList<T> {
    private List<T> dataList;
    private int pageIndex;
    private int pageTotal;
    private String urlPrefix;

    public List<T> getDataList() {
        return dataList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
