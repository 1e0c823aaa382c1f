/*
 * Shows a pending order's payment details and lets the user pay it from the account balance, a
 * bound bank card or a new card. onCreate reads the order number from SXAppClient, registers with
 * EventBus and calls init. init wires the views and a Handler, then posts the order query, whose
 * callback fills the fields and sends the card list to the Handler as message 1. That message
 * renders the page and enables the pay button. A pay tap, or a tap on the new-card row, first runs
 * the limit query in checkisbalance, which opens PayPsdCodeFragment, calls checkCardIsSign, or
 * starts the new-card flow through JsonData.addBankQuery; goPayFlag holds the chosen method and
 * bundle carries the values the next screens read.
 */
package com.mirolio.sxsdk.sxpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindCardSignActivity;
import com.mirolio.sxsdk.custom.MyBankCardEntity;
import com.mirolio.sxsdk.custom.MyGridView;
import com.mirolio.sxsdk.custom.PayBankCardListAdapter;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.GetRspMsgData;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * An Activity despite its name; it is its own click listener, so the pay button and the balance,
 * new-card and weixin rows all go through onClick.
 */
public class PayDetailFragment extends Activity implements View.OnClickListener {

    /**
     * Holds this screen and is used as the Context for network callbacks, dialogs and toasts.
     */
    private Activity activity;

    private View view;
    /**
     * Raw total_fee string from the order query, parsed with Float or Double later; null until
     * that query succeeds.
     */
    private String orderPriceStr;// 订单金额
    /**
     * Stays null when the response has no balanceAvailable, and onClick then refuses balance
     * payment.
     */
    private String balanceStr;// 可用余额
    private String orderDetailStr; // 订单详情
    private String totalFeeStr; //支付总额
    /**
     * Static, so it holds the order number read by the most recently created instance.
     */
    public static String payNo;// 订单号

    /**
     * Built in init; message 1 carries the loaded card list, 132 opens the new-card screen and 133
     * shows msg.obj as an error. Nothing in this class sends 132 or 133; hand is passed to
     * JsonData.addBankQuery.
     */
    private Handler hand;
    private TextView orderPriceTv;// 订单金额
    private TextView balanceTv;// 可用余额
    private TextView orderDetailTv; // 订单详情
    private TextView orderGoodsTv;// 商品名称

    private PayBankCardListAdapter adapter;
    private ImageView blanceImg;
    private Button btnRel;
    private MyGridView cardList;
    private RelativeLayout weiXinLay;// 微信支付
    private ImageView weixinImg;
    private View weixLines;

    /**
     * Backing list of the adapter, so adapter.tag is an index into it; refilled on each message 1.
     */
    private ArrayList<MyBankCardEntity> cardDatas = new ArrayList<MyBankCardEntity>();

    /**
     * Stays null unless memberAccList arrives as a JSON object, and that null is what message 1
     * receives.
     */
    private List<MyBankCardEntity> bankList;

    /**
     * Placeholder shown when the order response has no subject.
     */
    private String orderGoodsName = "测试商品名称";// 商品名称

    /**
     * Starts at 2, so a pay tap before any row is chosen takes the card path, which prompts for a
     * method while adapter is null.
     */
    private int goPayFlag = 2;
    /** 1:余额支付；2：银行卡支付;3:微信支付 **/

    public Bundle bundle;

    private StringBuffer sb;

    /**
     * Empty by default, which does not start with "0", so the balance row stays visible unless the
     * server sends a value starting with "0".
     */
    private String payserviceNo = "";// 支持的付款方式，以0开头时不支持余额支付

    /**
     * Static; checkCardIsSign opens the password screen for a signed card only while this is "0"
     * and sets it to "1" first, so later signed-card results skip the jump while it stays "1".
     */
    public static String jumpFlags = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_detail);
        // Assigned before init because init's listeners and the Handler use activity.
        activity = this;
        payNo = SXAppClient.orderNo;
        bundle = new Bundle();
        bundle.putString("payNo", payNo);
        // Registered before init so exit events are received from the start; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * 初始化控件和点击事件
     */
    private void init() {
        // Views are looked up and the Handler is created before SelectPayNoInfo runs at the end of
        // init, because its callback writes to these views through hand.
        weiXinLay = (RelativeLayout) findViewById(R.id.pay_detail_weixin_rel);
        weiXinLay.setOnClickListener(this);
        weixinImg = (ImageView) findViewById(R.id.pay_detail_weixin_img);
        weixLines = (View) findViewById(R.id.pay_detail_weixin_lines);
        btnRel = (Button) findViewById(R.id.pay_detail_btn);
        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.pay_detail_new_card_rel);
        RelativeLayout accRel = (RelativeLayout) findViewById(R.id.pay_detail_acc_rel);
        btnRel.setOnClickListener(this);
        // Disabled until message 1 arrives, so a tap cannot parse orderPriceStr while it is still
        // null.
        btnRel.setEnabled(false);
        layout1.setOnClickListener(this);
        accRel.setOnClickListener(this);

        orderPriceTv = (TextView) findViewById(R.id.pay_order_price_tv);
        orderGoodsTv = (TextView) findViewById(R.id.pay_order_goodsname_tv);
        orderDetailTv = (TextView) findViewById(R.id.pay_order_detail_tv);
        balanceTv = (TextView) findViewById(R.id.pay_user_balance_tv);
        blanceImg = (ImageView) findViewById(R.id.pay_detail_balance_img);
        cardList = (MyGridView) findViewById(R.id.pay_banklist_listv);
        // Selecting a card stores its position in adapter.tag, hides the balance and weixin marks,
        // and switches the method to card payment.
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // adapter is set here, since the grid only has items once message 1 has installed
                // it.
                adapter.tag = position;
                adapter.notifyDataSetChanged();
                blanceImg.setVisibility(View.GONE);
                weixinImg.setVisibility(View.GONE);
                goPayFlag = 2;
            }
        });

        LinearLayout backLin = (LinearLayout) findViewById(R.id.all_title_goback_linlay);
        backLin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Same confirm dialog as the hardware back key in onKeyDown.
                PayDialogCancel(activity, "确定要取消支付吗？");
            }
        });
        TextView nameTv = (TextView) findViewById(R.id.all_title_name);
        nameTv.setText("付款详情");

        // Built with the Handler(Callback) constructor, so messages run on the thread that called
        // init. Every case returns true and ends by dismissing the progress dialog; the empty-card
        // branch of case 1 dismisses it itself before returning.
        hand = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 132:
                        // 新卡支付
                        Intent intent1 = new Intent(activity,
                                PayNewAddBankInfoFragment.class);
                        // These puts overwrite keys already in the shared bundle; reqWay is "2"
                        // here, "1" for a bound card and "0" for balance.
                        bundle.putString("title", "银行卡快捷支付");
                        bundle.putString("payNo", payNo);
                        bundle.putString("price", orderPriceStr);
                        bundle.putString("payType", "0001");
                        bundle.putString("reqWay", "2"); //新卡
                        intent1.putExtra("mBundle", bundle);
                        startActivity(intent1);
                        break;
                    case 133:
                        String msgStr = (String) msg.obj;
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgStr, "111");
                        break;

                    case 1:

                        btnRel.setEnabled(true);
                        orderDetailTv.setText("" + orderDetailStr);
                        orderGoodsTv.setText("" + orderGoodsName);
                        //设置支付总额
                        if (TextUtils.isEmpty(SXAppClient.payrandommoney) || SXAppClient.payrandommoney.equals("0")) {
                            orderPriceTv.setText("" + orderPriceStr + "元");
                        } else {
                            Double odprice = Double.valueOf(orderPriceStr);
                            Double saleprice = Double.valueOf(SXAppClient.payrandommoney);
                            orderPriceTv.setText("" + SxUtils.doublesum(odprice, saleprice) + "元");
                        }

                        balanceTv.setText("" + balanceStr + "元");
                        // The cast receives bankList, which may be null.
                        ArrayList<MyBankCardEntity> bankCards = (ArrayList<MyBankCardEntity>) msg.obj;
                        // With no bound cards the handler returns before the adapter is built, so
                        // adapter stays null; the balance and WeChat rows then change goPayFlag
                        // without moving the selection marks, and a pay tap with goPayFlag 2 asks
                        // for a payment method.
                        if (bankCards == null || bankCards.size() == 0) {
                            SxUtils.DialogDismiss(activity);
                            return true;
                        }

                        // Cleared first so a repeated message 1 does not duplicate cards.
                        cardDatas.clear();

                        cardDatas.addAll(bankCards);

                        adapter = new PayBankCardListAdapter(activity,
                                cardDatas);
                        cardList.setAdapter(adapter);

                        // A payserviceNo starting with "0" hides the balance row, preselects the
                        // first card (tag 0) and forces card payment; any other value shows the
                        // row.
                        if (payserviceNo.startsWith("0")) {
                            adapter.tag = 0;
                            adapter.notifyDataSetChanged();
                            blanceImg.setVisibility(View.GONE);
                            goPayFlag = 2;
                            accRel.setVisibility(View.GONE);
                        } else {
                            accRel.setVisibility(View.VISIBLE);
                        }

                        break;
                    // Ignored, but it still falls through to the progress dialog dismissal below.
                    case 4040:
                        break;
                    default:
                        break;

                }
                SxUtils.DialogDismiss(activity);
                return true;
            }
        });

        SelectPayNoInfo(payNo);
    }

    @Override
    public void onClick(View view) {
        // The pay button branches on goPayFlag; the other ids only change the selection or start
        // the new-card check.
        int viewId = view.getId();
        if (viewId == R.id.pay_detail_btn) {

            // 判断各种支付方式
            switch (goPayFlag) {
                case 1:
                    // 判断余额是否足够
                    if (balanceStr == null || Float.parseFloat(orderPriceStr) > Float.parseFloat(balanceStr)) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请检查电子账户余额是否充足", "111");
                        return;
                    } else {
                        checkisbalance("001");
                    }

                    break;
                case 2:
                    // 判断是已经绑定过的银行卡是否签约
                    checkisbalance("002");
                    break;
                default:
                    break;
            }

        } else if (viewId == R.id.pay_detail_new_card_rel) {
            // 新卡支付
            checkisbalance("003");
        } else if (viewId == R.id.pay_detail_acc_rel) {
            // 余额支付
            goPayFlag = 1;
            // Tag -1 clears the card highlight, but the marks only move once cards are loaded;
            // goPayFlag changes either way.
            if (adapter != null) {
                adapter.tag = -1;
                adapter.notifyDataSetChanged();
                blanceImg.setVisibility(View.VISIBLE);
                weixinImg.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.pay_detail_weixin_rel) {
            // 微信支付
            goPayFlag = 3;
            // Same as the balance row: the weixin mark only moves while adapter exists.
            if (adapter != null) {
                adapter.tag = -1;
                adapter.notifyDataSetChanged();
                weixinImg.setVisibility(View.VISIBLE);
                blanceImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 订单查询支付信息
     *
     * @param payNo : 订单号
     */
    private void SelectPayNoInfo(final String payNo) {
        // The progress dialog shown here is dismissed in onResponseStr or onError.
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject jsonparams = new JSONObject();
        try {
            jsonparams.put("plateTransNo", payNo);
            jsonparams.put("phoneNo", SXAppClient.PHONENO);
            jsonparams.put("memberNo", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the three params into the signed request body for the PAYNOINFO service; an empty
        // result stops the request.
        final String json = JsonData.SetJsonHeadReqMsg(activity, jsonparams, ServiceCodeEnum.PAYNOINFO, 1);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Tagged with activity, 30-second connect, read and write timeouts, posted as JSON to
        // SXAppClient.HTTPURL.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(json).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L).execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int tag) {
                        onResponseStr(response, tag);
                    }

                    @Override
                    public void onError(Call call, Exception e, int tag) {
                        SxUtils.DialogDismiss(activity);
                        SxUtils.ToastshowDialogView(activity, "温馨提示", e.toString(), "sxpay");
                        Logs.i("my", "反查流水号信息请求失败:" + e.toString());

                    }

                    // Decrypts the body, checks the timeout marker, then reads
                    // memberBindRspMsg.msgrsp; fields are stored before message 1 is sent so the
                    // Handler reads filled values.
                    public void onResponseStr(String response, int tag) {
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strs = UXUNMSGEncrypt.getInstance().decrypt(
                                    jsonObject);
                            Logs.i("my", "反查流水号信息请求成功:" + strs);
                            // Compared before JSON parsing because the marker is a bare string,
                            // not a JSON object.
                            if ("888888".equals(strs)) {
                                // 操作超时
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject(strs);
                            JSONObject msgrsp = jsonObject1.getJSONObject(
                                    "memberBindRspMsg").getJSONObject("msgrsp");
                            if (msgrsp.get("retcode").equals("0000")) {
                                // 成功
                                orderDetailStr = msgrsp.getString("body");
                                payserviceNo = msgrsp.getString("payserviceNo");
                                // A missing or null discount resets payrandommoney to empty, so a
                                // discount from an earlier order is not shown for this one.
                                if (!msgrsp.isNull("discount")) {
                                    SXAppClient.payrandommoney = msgrsp.getString("discount");
                                } else {
                                    SXAppClient.payrandommoney = "";
                                }
                                // Only set when present; otherwise balanceStr keeps its previous
                                // value, null on first load.
                                if (!msgrsp.isNull("balanceAvailable")) {
                                    balanceStr = msgrsp.getString("balanceAvailable");
                                }
                                orderPriceStr = msgrsp.getString("total_fee");
                                if (!msgrsp.isNull("subject")) {
                                    orderGoodsName = msgrsp.getString("subject");
                                }
                                // Stored in the shared bundle now so every later screen launched
                                // from here gets the raw total.
                                bundle.putString("price", orderPriceStr);
                                if (!msgrsp.isNull("memberAccList")) {
                                    // memberAccList can arrive as a string instead of an object;
                                    // only the object form is parsed into bankList.
                                    if (!(msgrsp.get("memberAccList") instanceof String)) {
                                        JSONObject json = msgrsp.getJSONObject("memberAccList");
                                        bankList = GetRspMsgData.PayGetBankListData(json);
                                    }
                                }

                                // Rendering runs through hand rather than here, so the views are
                                // updated in the Handler's message step.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = bankList;
                                hand.sendMessage(msg);
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgrsp.get("retshow"), "sxpay");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "反查流水号信息成功但报文解密失败" + e.toString());
                        }

                    }
                });

    }

    /**
     * 查询支付余额是否超额
     *
     * @param payType 001:余额支付
     *                002:银行卡签约支付
     *                003:新卡支付
     */
    private void checkisbalance(final String payType) {
        // 查询余额支付  （当日/当年是否超额）
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        // Only the member number is sent; the response returns dayAvailable and yearAvailable for
        // this member.
        JSONObject jsonparams = new JSONObject();
        try {
            jsonparams.put("memberno", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String json = JsonData.SetJsonHeadReqMsg(activity, jsonparams, ServiceCodeEnum.CHECKISBALANCE, 1);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // On the 002 path the progress dialog shown above stays up into checkCardIsSign, which
        // dismisses it. On the 003 path it stays up until the Handler dismisses it after
        // JsonData.addBankQuery reports back.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(this).content(json).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L).execute(new StringCallback() {

            @Override
            public void onResponse(String response, int tag) {
                onResponseStr(response, tag);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                SxUtils.DialogDismiss(activity);
                SxUtils.ToastshowDialogView(activity, "温馨提示", "连接服务器失败，请重试", "111");
                Logs.i("my", "查询余额支付是否超额请求失败" + e.toString());
            }

            public void onResponseStr(String response, int tag) {
                try {
                    JSONObject obs = new JSONObject(response);
                    String strs = UXUNMSGEncrypt.getInstance().decrypt(obs);
                    Logs.i("my", "查询余额支付是否超额请求成功" + strs);
                    // Same timeout marker handling as the order query.
                    if ("888888".equals(strs)) {
                        // 操作超时
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                        return;
                    }
                    JSONObject json = new JSONObject(strs);
                    // Response is nested under creditBalanceLimitRspMsg.msgrsp; retcode "0000"
                    // continues by payType, "2367" shows the frozen-account prompt and any other
                    // code shows retshow.
                    JSONObject msgrsp = json.getJSONObject("creditBalanceLimitRspMsg").getJSONObject("msgrsp");
                    String retcode = msgrsp.getString("retcode");
                    if ("0000".equals(retcode)) {
                        // 成功
                        if (payType.equals("002")) {
                            // adapter is null when no cards loaded, so card payment cannot proceed
                            // and the user is asked to pick a method.
                            if (adapter == null) {
                                SxUtils.DialogDismiss(activity);
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "请选择支付方式", "111");
                                return;
                            }
                            // 查询银行卡是否签约
                            checkCardIsSign(adapter.tag);
                        } else if (payType.equals("003")) {
                            // 新卡支付
                            JsonData.addBankQuery(activity, hand);
                        } else {
                            // Balance path, reached only for "001".
                            SxUtils.DialogDismiss(activity);
                            String dayAvailable = msgrsp.getString("dayAvailable");
                            String yearAvailable = msgrsp.getString("yearAvailable");
                            float price = Float.parseFloat(orderPriceStr);
                            float dayPrice = Float.parseFloat(dayAvailable);
                            float yearPrice = Float.parseFloat(yearAvailable);
                            // The daily limit is checked before the yearly one: price 200 with day
                            // 150 fails on the day; price 100 with day 150 and year 80 fails on
                            // the year.
                            if (price > dayPrice) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "当日可用余额已达限额", "111");
                                return;
                            } else if (price > yearPrice) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "当年可用余额已达限额", "111");
                                return;
                            } else {
                                // 余额支付
                                Intent intent = new Intent(activity,
                                        PayPsdCodeFragment.class);
                                // Balance payment has no card, so seqid and bankNo are blank and
                                // the phone is the member's own.
                                bundle.putString("price", orderPriceStr);
                                bundle.putString("seqid", "");
                                bundle.putString("bankNo", "");
                                bundle.putString("phone", SXAppClient.PHONENO);
                                bundle.putString("title", "账户余额支付");
                                bundle.putString("payType", "0000"); // 余额支付
                                bundle.putString("reqWay", "0"); // 余额支付
                                intent.putExtra("mBundle", bundle);
                                startActivity(intent);
                            }

                        }
                    } else if ("2367".equals(retcode)) {
                        // 账户已冻结
                        SxUtils.DialogDismiss(activity);
                        // Shown for retcode "2367".
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "您的账户已冻结，请下载示例钱包APP解冻", "111");
                    } else {
                        SxUtils.DialogDismiss(activity);
                        // Any other retcode shows the server's retshow text.
                        SxUtils.ToastshowDialogView(activity, "温馨提示", msgrsp.getString("retshow"), "111");
                    }

                } catch (Exception e) {
                    // Dismisses here because no later step will.
                    SxUtils.DialogDismiss(activity);
                    Logs.i("my", "查询余额支付是否超额成功报文解密失败");
                }
            }
        });
    }

    /**
     * 查询该绑卡是否签约
     *
     * @param i 银行卡在列表中的位置
     */
    private void checkCardIsSign(final int i) {
        // i is adapter.tag at the time of the call and indexes cardDatas for the seqid sent.
        JSONObject jsonparams = new JSONObject();
        try {
            jsonparams.put("seqid", cardDatas.get(i).getSeqid());
            jsonparams.put("memberno", SXAppClient.MEMBERNO);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same request wrapper as the other queries, with the CHECKCARDISSGIN service code.
        final String json = JsonData.SetJsonHeadReqMsg(activity, jsonparams, ServiceCodeEnum.CHECKCARDISSGIN, 1);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Tagged with this and no explicit timeouts, unlike the two queries above.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(this).content(json).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int tag) {
                onResponseStr(response, tag);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                // On failure the dialog is dismissed and the error is only logged; no prompt is
                // shown.
                SxUtils.DialogDismiss(activity);
                Logs.i("my", "查询银行卡是否签约请求失败:" + e.toString());

            }

            public void onResponseStr(String response, int tag) {
                try {
                    // Dismissed first, so every outcome below, including a parse failure, leaves
                    // no progress dialog.
                    SxUtils.DialogDismiss(activity);
                    JSONObject jsonObject = new JSONObject(response);
                    String strings = UXUNMSGEncrypt.getInstance().decrypt(jsonObject);
                    Logs.i("my", "查询银行卡是否签约请求成功:" + strings);
                    JSONObject strs = new JSONObject(strings);
                    // Reads unionNoCardQuerySignSeqIdRspMsg.msgrsp; retshow is read up front
                    // because both failure branches show it.
                    JSONObject bindrsp = strs.getJSONObject("unionNoCardQuerySignSeqIdRspMsg");
                    JSONObject obj = bindrsp.getJSONObject("msgrsp");
                    String retcode = obj.getString("retcode");
                    String retshow = obj.getString("retshow");
                    if (retcode.equals("0000")) {
                        // 查询成功
                        String resultsign = obj.getString("resultsign");
                        // Only the suffix matters: a resultsign ending in "0000" or "0001" counts
                        // as signed and goes to the password screen, one ending in "0002" goes to
                        // the signing page, and anything else shows retshow.
                        if (resultsign.endsWith("0000") || resultsign.endsWith("0001")) {
                            //签约过的就直接跳到支付页面
                            if ("0".equals(jumpFlags)) {
                                jumpFlags = "1";
                                Intent intent = new Intent(activity, PayPsdCodeFragment.class);
                                bundle.putString("price", orderPriceStr);
                                // These card fields use adapter.tag as it is when the response
                                // arrives, whereas the signing branch below uses i captured at
                                // call time.
                                bundle.putString("bankNo", cardDatas.get(adapter.tag).getCardNumber());
                                bundle.putString("seqid", cardDatas.get(adapter.tag).getSeqid());
                                bundle.putString("phone", cardDatas.get(adapter.tag).getRetPhoneNo());
                                bundle.putString("title", "银行卡快捷支付");
                                bundle.putString("payType", "0001");// 银行卡支付
                                bundle.putString("reqWay", "1");// 银行卡支付
                                intent.putExtra("mBundle", bundle);
                                startActivity(intent);
                            }

                        } else if (resultsign.endsWith("0002")) {
                            // 跳转到银行卡签约页面
                            Intent intent = new Intent(activity, BindCardSignActivity.class);
                            // The signing page gets plain extras, not the shared mBundle.
                            intent.putExtra("bankNo", cardDatas.get(i).getCardNumber()); //银行卡号
                            intent.putExtra("seqId", cardDatas.get(i).getSeqid());  //业务流水号
                            intent.putExtra("bankName", cardDatas.get(i).getCardName());//银行卡名字
                            intent.putExtra("bankImg", cardDatas.get(i).getImgUrl());//银行图标图片
                            intent.putExtra("bankType", cardDatas.get(i).getCardType());//银行卡类型
                            startActivity(intent);

                        } else {
                            SxUtils.ToastshowDialogView(
                                    activity,
                                    "温馨提示", retshow, "111");
                        }

                    } else {
                        SxUtils.ToastshowDialogView(
                                activity,
                                "温馨提示", retshow, "111");
                    }

                } catch (Exception e) {
                    // Any failure while parsing the result is only logged.
                    Logs.i("my", "查询银行卡是否签约成功报文解密失败");
                }

            }
        });
    }

    /**
     * 接收EventBus
     */
    @Subscriber
    private void actionBus(String str) {
        // Both event strings finish this screen; "exitsdk" is also what PayDialogCancel posts.
        if ("PayDetailFragment".equals(str)) {
            Logs.i("my", "PayDetailFragment页面销毁");
            finish();
        }
        if ("exitsdk".equals(str)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the confirm dialog instead of finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayDialogCancel(activity, "确定要取消支付吗？");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取消支付提示框
     */
    public void PayDialogCancel(final Activity context, String string) {
        // Not cancelable by touching outside, but the back key can cancel it.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The window gets the custom layout only after show(), since AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.clear_cache_dialog);

        TextView tv_cancel = (TextView) window
                .findViewById(R.id.cache_dialog_cancel_tv);
        TextView tv = (TextView) window.findViewById(R.id.dialog_cache_title_tv);
        tv.setText("" + string);
        TextView tv_ok = (TextView) window.findViewById(R.id.cache_dialog_ok_tv);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming posts "exitsdk" so every subscriber, this screen included, finishes,
                // then reports "cancel" through SXAppClient.mCallback before closing the context
                // and the dialog.
                EventBus.getDefault().post("exitsdk");
                SXAppClient.mCallback.payResult("cancel");
                context.finish();
                dialog.dismiss();

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only closes the dialog; the payment screen stays open.
                dialog.dismiss();

            }
        });

    }

}
