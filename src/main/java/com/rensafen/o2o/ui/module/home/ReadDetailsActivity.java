/*
 * Shows one notice inside a WebView. It first loads a local HTML page, and the first time that
 * page reports full progress it requests the notice named by the "id" intent extra. A successful
 * reply has its publish date reformatted, is serialized with Gson and passed to the page's
 * initContent function, and is also posted on EventBus. The loading and reload panels switch with
 * each result, and the reload button repeats the request.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.MessageDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息详情
 */
public class ReadDetailsActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.ll_reloading)
    LinearLayout ll_reloading;

    /**
     * True until the first complete page load has started the request; it stops later 100%
     * progress events from requesting again.
     */
    private boolean flag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        String title = getIntent().getStringExtra("title");
        // Uses the caller's "title" extra, or the default title when none is given.
        setMidTitle(title == null ? "消息详情" : title);
        initView();
    }

    private void initView() {
        ll_loading.setVisibility(View.VISIBLE);
        ll_reloading.setVisibility(View.GONE);

        WebSettings webSettings = mWebView.getSettings();

        //设置运行JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置不支持缓存
        webSettings.setAppCacheEnabled(false);

        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(null, "myjs");

        // The notice is pushed into this page later through initContent, so the request waits
        // until the page has finished loading.
        mWebView.loadUrl("file:///android_asset/html/noticeDetail.html");

        // 页面加载完成后再请求数据，只请求一次
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress can reach 100 more than once, so the flag limits this to a single
                // request.
                if (newProgress == 100 && flag) {
                    loadData();
                    flag = false;
                }
            }
        });
    }

    private void loadData() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("id", getIntent().getStringExtra("id"));
        addSubscription(ApiFactory.getPrimaryApi().getNoticeDetail(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<MessageDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<MessageDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<MessageDetailsBean> response) {
                        if (response.getCode() == 0) {
                            ll_loading.setVisibility(View.GONE);
                            ll_reloading.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);

                            Gson gson = new Gson();
                            // The date is rewritten to "yyyy-MM-dd HH:mm" before serialization, so
                            // the page receives it in that format.
                            response.getData().getNotice().setPublicDate(DateUtil.reformatDate(response.getData().getNotice().getPublicDate(), "yyyy-MM-dd HH:mm"));
                            String jsonStr = gson.toJson(response.getData().getNotice());
                            // The notice JSON is written directly as the argument of initContent
                            // in a javascript: URL.
                            mWebView.loadUrl("javascript:initContent("+jsonStr+")");

                            // The same notice object is posted on EventBus for any subscribers.
                            EventBus.getDefault().post(response.getData().getNotice());

                        } else {
                            // A non-zero code toasts the server message and shows the reload panel
                            // instead of the page.
                            ToastUtils.showToastLong(getContext(), response.getMsg());
                            ll_loading.setVisibility(View.GONE);
                            ll_reloading.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.GONE);
                        }

                    }

                    // A network error shows the reload panel without a toast.
                    @Override
                    public void onError(String message) {
                        ll_loading.setVisibility(View.GONE);
                        ll_reloading.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                    }
                }));
    }

    @OnClick(R.id.btn_re_load)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_re_load:
                // Shows the loading panel and calls loadData directly, without reloading the page,
                // so the flag has no effect here.
                ll_loading.setVisibility(View.VISIBLE);
                ll_reloading.setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();
                params.put("id",getIntent().getStringExtra("id"));
                loadData();
                break;
        }
    }
}
