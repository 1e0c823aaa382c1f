package com.rensafen.o2o.ui.module.common;

/**
 * 金控网页 (我的借款, 我的额度): the same page as WebViewActivity, bound by its own ButterKnife files
 */
public class WebViewJinKongActivity extends WebViewActivity {
}
