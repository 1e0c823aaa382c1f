/*
 * Process-wide store for the key application selection. getInstance lazily creates one shared
 * manager under the class lock. Its SelectedInfo is then read or replaced by the screens that use
 * the request and result codes below.
 */
package com.rensafen.o2o.ui.module.door.others;

import com.rensafen.o2o.ui.module.door.beans.SelectedInfo;

/**
 * 申请钥匙：保存选择器（ApplyKeyCityActivity）选中的区域、小区、楼栋、房间
 */
public class ApplyKeyManager {
    /** 选择小区的请求码 */
    public static final int IS_SELECTED_CITY = 100;
    /** 选择完成的结果码 */
    public static final int IS_SELECTED = 101;

    private static ApplyKeyManager instance;
    /**
     * Starts as an empty selection; setInfo replaces it wholesale rather than merging.
     */
    private SelectedInfo info = new SelectedInfo();

    public static synchronized ApplyKeyManager getInstance() {
        if (instance == null) {
            instance = new ApplyKeyManager();
        }
        return instance;
    }

    public SelectedInfo getInfo() {
        return info;
    }

    public void setInfo(SelectedInfo info) {
        this.info = info;
    }
}
