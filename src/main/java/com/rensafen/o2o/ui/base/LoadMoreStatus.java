package com.rensafen.o2o.ui.base;

/**
 * Drives LoadMoreView; NORMAL and LOADING render the same spinner there.
 */
enum LoadMoreStatus {
    NORMAL,     //可加载更多
    RELOAD,     //加载失败
    LOADING,    //正在加载
    END         //加载完毕
}
