package com.rensafen.o2o.ui.module.common;

/**
 * 浏览器页 (合同): WebViewActivity under the name its caller uses, with its BROWSER_TITLE and BROWSER_URL
 */
public class BrowserActivity extends WebViewActivity {
}
