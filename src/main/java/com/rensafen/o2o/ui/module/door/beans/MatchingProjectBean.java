/*
 * Serializable wrapper around a single public list of CityInfo regions, read and written directly
 * without accessors.
 */
package com.rensafen.o2o.ui.module.door.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 申请钥匙时可选的区域（user/zghlkey/applycell）；为空表示所在小区未开通
 */
public class MatchingProjectBean implements Serializable {
    public List<CityInfo> regionList;
}
