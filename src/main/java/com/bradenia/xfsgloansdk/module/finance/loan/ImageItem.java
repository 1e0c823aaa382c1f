/*
 * Serializable image record passed in Intent extras, holding remote URL, local path and whether
 * the image is newly added.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageItem implements Serializable {

    public String img;
    public String imgUrl;                                      // 图片信息网络路径
    public boolean isNew;                                      // 是否新增图片 true:是 false:否
    public String localPath;                                     // 本地路径
}
