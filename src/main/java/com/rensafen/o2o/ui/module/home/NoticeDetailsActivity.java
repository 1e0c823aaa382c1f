/*
 * Shows one notice inside a WebView. The code loads a bundled HTML page and waits for the page to
 * report full progress. It then requests the notice by the "id" intent extra and passes the result
 * as JSON to the page's initContent function. The loading panel, the reload panel and the WebView
 * take turns being visible, and each request outcome sets all three. The reload button shows the
 * loading panel again and repeats the request. Before the notice is handed on, its publication
 * date is reformatted, and the same object is also posted to EventBus.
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

public class NoticeDetailsActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.ll_reloading)
    LinearLayout ll_reloading;

    /**
     * This is true until the first full page load triggers the fetch. The reload button calls
     * loadData directly and never resets it.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // The title extra may be absent. A null value falls back to a fixed default title.
        String title = getIntent().getStringExtra("title");
        setMidTitle(title == null ? "消息详情" : title);
        initView();
    }

    private void initView() {
        // The screen starts in the loading state: the loading panel is shown and the reload panel
        // is hidden until a request outcome changes them.
        ll_loading.setVisibility(View.VISIBLE);
        ll_reloading.setVisibility(View.GONE);
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the later "javascript:" URL to run the page's initContent
        // function.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(null, "myjs");
        //加载html
        mWebView.loadUrl("file:///android_asset/html/noticeDetail.html");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // fetch the notice only once, after the page has fully loaded
                if (newProgress == 100 && flag) {
                    loadData();
                    flag = false;
                }
            }
        });

    }

    private void loadData() {
        Map<String, String> params = CommonParams.buildCommonParams();
        // getIntExtra returns 0 when the extra is missing, so the id "0" is sent in that case.
        // Concatenating with "" turns the int into the string value the params map needs.
        params.put("id", getIntent().getIntExtra("id", 0) + "");
        addSubscription(ApiFactory.getPrimaryApi().getNoticeDetails(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<MessageDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<MessageDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<MessageDetailsBean> result) {
                        if (result.getCode() == 0) {
                            ll_loading.setVisibility(View.GONE);
                            ll_reloading.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // The date is overwritten in place on the notice object before
                            // serialization. Both the page and EventBus subscribers therefore see
                            // the "yyyy-MM-dd HH:mm" form.
                            result.getData().getNotice().setPublicDate(DateUtil.reformatDate(result.getData().getNotice().getPublicDate(), "yyyy-MM-dd HH:mm"));
                            String json = gson.toJson(result.getData().getNotice());
                            // The JSON text is inlined as an object literal argument, so the page
                            // loaded above must define initContent.
                            mWebView.loadUrl("javascript:initContent(" + json + ")");
                            // The same notice instance that was serialized is posted to the
                            // default EventBus.
                            EventBus.getDefault().post(result.getData().getNotice());
                        } else {
                            // A non-zero code shows the server message, then swaps to the reload
                            // panel and hides the WebView.
                            ToastUtils.showLongToast(getContext(), result.getMsg());
                            ll_loading.setVisibility(View.GONE);
                            ll_reloading.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A request failure gives the same reload state as a bad code, but shows
                        // no toast.
                        ll_loading.setVisibility(View.GONE);
                        ll_reloading.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                    }
                }));
    }

    @OnClick({R.id.btn_re_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_re_load:
                // Shows the loading panel again, then repeats the request. The page itself is not
                // reloaded.
                ll_loading.setVisibility(View.VISIBLE);
                ll_reloading.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", getIntent().getIntExtra("id", 0) + "");
                loadData();
                break;
        }
    }

}
