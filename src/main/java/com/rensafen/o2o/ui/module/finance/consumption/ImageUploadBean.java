/*
 * Serializable so that lists of these can travel through intents as the image_data extra.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import java.io.Serializable;

/**
 * 上传的图片：服务器上的名称（img）、完整地址（imgUrl）与本地路径（localPath）
 */
public class ImageUploadBean implements Serializable {
    public String img;
    public String imgUrl;
    public String localPath;
}
