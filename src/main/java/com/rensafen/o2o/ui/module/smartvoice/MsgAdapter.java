/*
 * Shows the smart voice chat as a list of MsgBean rows and runs the network calls behind them.
 * convert draws a type 1 row on the left, with an optional tag button or confirm and cancel
 * buttons. It draws any other row on the right, with the account avatar, text or an image, and a
 * send-state icon. Sends go through the sendMsgToServer overloads to sendMsg, and the reply
 * updates the row with the matching msgId through changeMsgState or adds a reply through
 * SmartVoiceActivity. clickTagDetail and getIntroction fill a web dialog from a detail request,
 * while saveMsgs and insertHistoreyData merge the shown list with stored history.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.finance.consumption.UICommonUtil;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAdapter extends ListCommonAdapter<MsgBean> {

    /**
     * Picks serviceType "1" when true and "2" when false in sendMsgToServer, and is appended to
     * the SpUtils key in saveMsgs, so each mode keeps its own saved history.
     */
    private boolean mIsService = false;

    public MsgAdapter(Context context, List<MsgBean> datas, boolean isService) {
        super(context, datas, R.layout.item_smart_voice_msg);
        mIsService = isService;
        addFooter(null);
    }

    /**
     * Rows are reused, so every branch sets the visibility and listeners of the views it uses; a
     * reused row must not keep the image, buttons or send icon of the item it showed before.
     */
    @Override
    public void convert(final ViewHolder holder, final MsgBean item, int position) {
        // Type 1 goes on the left and every other value on the right, as the MsgBean field comment
        // states.
        if (item.type == 1) {
            holder.setText(R.id.content_left, item.content);
            holder.getView(R.id.layout_left).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_right).setVisibility(View.GONE);
            // 标签询问
            if (item.tagId != 0) {
                holder.getView(R.id.content_left_tip).setVisibility(View.VISIBLE);
                holder.getView(R.id.content_left_tip_divier).setVisibility(View.VISIBLE);
                holder.getView(R.id.content_tip_divider).setVisibility(View.GONE);
                holder.getView(R.id.content_tip_right).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.content_tip_left)).setText("发现");
                holder.getView(R.id.content_tip_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes introductionId as well, because clickTagDetail treats tagId -1
                        // with a nonzero introductionId as a request to open an introduction.
                        clickTagDetail(item.tagId, item.introductionId);
                    }
                });
            } else if (item.serverType == 5 && item.msgState != 1) {
                holder.getView(R.id.content_left_tip).setVisibility(View.VISIBLE);
                holder.getView(R.id.content_left_tip_divier).setVisibility(View.VISIBLE);
                holder.getView(R.id.content_tip_divider).setVisibility(View.VISIBLE);
                holder.getView(R.id.content_tip_right).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.content_tip_left)).setText("确认");
                holder.getView(R.id.content_tip_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button confirms (status 2) and the right button cancels (status
                        // 3). Both send through sendConfirm with a progress dialog.
                        sendConfirm(item);
                    }
                });
                holder.getView(R.id.content_tip_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendConfirm(item, false);
                    }
                });
            } else {
                holder.getView(R.id.content_left_tip).setVisibility(View.GONE);
                holder.getView(R.id.content_left_tip_divier).setVisibility(View.GONE);
            }
        } else {
            holder.setText(R.id.content_right, item.content);
            holder.getView(R.id.layout_right).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_left).setVisibility(View.GONE);
            // Reads the avatar from the current account on each bind. Picasso shows ic_my_avatar
            // while loading and on failure.
            String headUrl = UserAccount.getUserInfo().getUser().getAvatar();
            Picasso.get().load(headUrl).placeholder(R.mipmap.ic_my_avatar).error(R.mipmap.ic_my_avatar).into((ImageView) holder.getView(R.id.avatar_right));
            final ImageView imgContent = (ImageView) holder.getView(R.id.img_right);
            final BubbleLayout bubbleLayout = (BubbleLayout)holder.getView(R.id.bubbleLayout_right);
            //control chat bubble
            if(TextUtils.isEmpty(item.imgUrl)){
                holder.getView(R.id.content_right).setVisibility(View.VISIBLE);
                imgContent.setVisibility(View.GONE);
                bubbleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                imgContent.setOnClickListener(null);
            }else{
                holder.getView(R.id.content_right).setVisibility(View.GONE);
                imgContent.setVisibility(View.VISIBLE);

                // Loads in two steps. The first request fills the ImageView, and only after it
                // succeeds does a second request for the same URL deliver the raw bitmap, whose
                // size is used for the bubble.
                Picasso.get().load(item.imgUrl).placeholder(R.mipmap.ic_error_bg).error(R.mipmap.ic_error_bg).into(imgContent, new Callback(){
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(item.imgUrl).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Starts from the bitmap's pixel size, and utilLayoutParams then
                                // shrinks both sides by the same divisor.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                utilLayoutParams(lp);
                                // If the row was rebound as a text message while the bitmap
                                // loaded, the image view is hidden and the text bubble keeps its
                                // wrap_content size.
                                if(imgContent.getVisibility() == View.VISIBLE){
                                    bubbleLayout.setLayoutParams(lp);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PushAndRingtoneUtil.openPhotoView(mContext,item.imgUrl);
                    }
                });
            }

            // msgState 0 means sending and shows the progress icon, which cannot be clicked. 2
            // means failed and shows the resend icon. Any other value, such as 1 after success,
            // hides the icon.
            final ImageView msgState = (ImageView) holder.getView(R.id.img_progress);
            if (item.msgState == 0) {
                msgState.setOnClickListener(null);
                msgState.setVisibility(View.VISIBLE);
                msgState.setImageResource(R.mipmap.ic_progress);

            } else if (item.msgState == 2) {
                msgState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the icon back to progress at once, without changing msgState.
                        // The reply then sets the state to 1 or 2 by msgId and redraws the list.
                        msgState.setImageResource(R.mipmap.ic_progress);
                        sendMsgToServer(item);
                    }
                });
                msgState.setVisibility(View.VISIBLE);
                msgState.setImageResource(R.mipmap.icon_resend);
            } else {
                msgState.setOnClickListener(null);
                msgState.setVisibility(View.GONE);
                msgState.setImageResource(R.mipmap.ic_progress);
            }
        }
    }

    /**
     * Walks from the end of the list toward the front and returns the first type 1 item found, or
     * null if there is none. For types [1, 2, 1, 2] it returns index 2.
     */
    public MsgBean getLastLeftMsg() {
        if (mDatas.size() > 0) {
            for (int i = mDatas.size() - 1; i >= 0; i--) {
                if (mDatas.get(i).type == 1)
                    return mDatas.get(i);
            }
        }
        return null;
    }

    /**
     * Divides width and height by the smallest divisor from 2 to 9 that brings the width below
     * 720, with integer division and the aspect ratio kept. Width 1000 becomes 500 (divisor 2),
     * and width 3000 goes through 1500, 1000 and 750 before 600 (divisor 5). Even a width of 400
     * is halved to 200. A width of 6480 or more is left as it is.
     */
    private void utilLayoutParams(LinearLayout.LayoutParams lp){
        int maxValidWidth = 720;
        for(int i = 2;i < 10;i++){
            if(lp.width/i < maxValidWidth){
                lp.width = lp.width/i;lp.height = lp.height/i;break;
            }
        }
    }

    /**
     * msgIndex is compared with msgId. Only the newest matching row is set, to 1 on success or 2
     * on failure, and the list is redrawn even when no row matched. An empty or null list returns
     * without a redraw.
     */
    public void changeMsgState(int msgIndex, boolean success) {
        if (mDatas == null || mDatas.size() == 0)
            return;
        int size = mDatas.size();
        for (int i = size - 1; i >= 0; i--) {
            if (mDatas.get(i).msgId == msgIndex) {
                mDatas.get(i).msgState = success ? 1 : 2;
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Opens the web dialog and asks for the introduction with cid set to introductionId. A URL in
     * cms.f2 is loaded directly. Otherwise cms.allText is handed to the page's initContent
     * function. A nonzero code or a network error closes the dialog and shows a toast.
     */
    private void getIntroction(final int introductionId) {
        UICommonUtil.showWebDialogMuchContent(mContext, new UICommonUtil.DoMainThing() {
            @Override
            public void doIt(final WebView webView, final AlertDialog dialog, final ProgressBar progressBar) {
                Map<String, String> params = CommonParams.buildCommonParams();
                params.put("token", UserAccount.getToken());
                params.put("cid", introductionId + "");
                ApiFactory.getPrimaryApi()
                        .getIntroductionDetail(params)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc())
                        .subscribe(new HttpSubscriber<HttpResult<TagDetailBean>>() {
                            @Override
                            public void onResponse(HttpResult<TagDetailBean> result) {
                                if (result.getCode() == 0) {
                                    if (result.getData().cms != null && !TextUtils.isEmpty(result.getData().cms.f2)) {
                                        // The dialog may have been closed while the request was
                                        // pending, and nothing is loaded in that case.
                                        if (dialog.isShowing() && webView != null) {
                                            webView.setWebViewClient(new WebViewClient() {
                                                @Override
                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                    // tel links open the dialer and http or https links
                                                    // stay in the WebView. Any other scheme goes to
                                                    // ACTION_VIEW, and a failed startActivity is caught.
                                                    // Every branch returns true, so the WebView never
                                                    // handles the URL by itself.
                                                    final String[] splitStrList = url.split(":");
                                                    if (splitStrList[0] != null && splitStrList[0].equals("tel")) {
                                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                                        mContext.startActivity(intent);
                                                        return true;
                                                    }
                                                    if (url.startsWith("http:") || url.startsWith("https:")) {
                                                        view.loadUrl(url);
                                                        return true;
                                                    }
                                                    try {
                                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                                        mContext.startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    return true;
                                                }

                                                @Override
                                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                                    super.onPageStarted(view, url, favicon);
                                                }

                                                @Override
                                                public void onPageFinished(WebView view, String url) {
                                                    super.onPageFinished(view, url);
                                                }

                                                @Override
                                                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                                                    super.doUpdateVisitedHistory(view, url, isReload);
                                                }
                                            });

                                            webView.loadUrl(result.getData().cms.f2);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    } else if (result.getData().cms != null && !TextUtils.isEmpty(result.getData().cms.allText)) {
                                        // Wrapping the text in a JSONObject escapes it, so it can
                                        // be placed as an object literal inside the javascript:
                                        // call, for example initContent({"content":"..."}).
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("content", result.getData().cms.allText);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (dialog.isShowing() && webView != null) {
                                            webView.loadUrl("javascript:initContent(" + jsonObject.toString() + ")");
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    dialog.dismiss();
                                    ToastUtils.showToast(mContext, result.getMsg());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                dialog.dismiss();
                                ToastUtils.showToast(mContext, "网络请求失败，请重试");
                            }
                        });
            }
        });
    }

    /**
     * Same as the two-argument form with introductionId 0, so tagId -1 shows the tip dialog.
     */
    public void clickTagDetail(final int tagId) {
        clickTagDetail(tagId, 0);
    }

    /**
     * tagId -1 is a special value. With a nonzero introductionId it opens that introduction;
     * otherwise it shows SmartVoiceActivity's tip dialog, and only when hosted there. Any other
     * tagId fetches the tag detail.
     */
    public void clickTagDetail(final int tagId, final int introductionId) {
        if (tagId == -1) {
            if (introductionId != 0) {
                getIntroction(introductionId);
                return;
            } else {
                if (mContext instanceof SmartVoiceActivity)
                    ((SmartVoiceActivity) mContext).showTipDialog();
                return;
            }
        }
        // Takes serviceType from the host activity when the click happens, not from mIsService.
        // Any other host counts as false, which sends "2".
        final boolean tempIsService = mContext instanceof SmartVoiceActivity ? ((SmartVoiceActivity) mContext).getIsService() : false;
        UICommonUtil.showWebDialogMuchContent(mContext, new UICommonUtil.DoMainThing() {
            @Override
            public void doIt(final WebView webView, final AlertDialog dialog, final ProgressBar progressBar) {
                Map<String, String> params = CommonParams.buildCommonParams();
                params.put("token", UserAccount.getToken());
                params.put("cellId", UserAccount.getUserInfo().getUser().getCid() + "");
                params.put("tagId", tagId + "");
                params.put("serviceType", (tempIsService ? 1 : 2) + "");
                ApiFactory.getPrimaryApi()
                        .getTagDetail(params)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc())
                        .subscribe(new HttpSubscriber<HttpResult<TagDetailBean>>() {
                            @Override
                            public void onResponse(HttpResult<TagDetailBean> result) {
                                if (result.getCode() == 0) {
                                    // An empty detail leaves the dialog open with its progress bar
                                    // still showing.
                                    if (!TextUtils.isEmpty(result.getData().detail)) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("content", result.getData().detail);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (dialog.isShowing() && webView != null) {
                                            webView.loadUrl("javascript:initContent(" + jsonObject.toString() + ")");
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    dialog.dismiss();
                                    ToastUtils.showToast(mContext, result.getMsg());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                dialog.dismiss();
                                ToastUtils.showToast(mContext, "网络请求失败，请重试");
                            }
                        });
            }


        });
    }


    public void sendConfirm(MsgBean item) {
        this.sendConfirm(item, true);
    }

    /**
     * Builds a message carrying only the fixed confirm or cancel text, msgId and oId, and does not
     * add it to mDatas. imgUrl is never set, so type is always 1. Status is 2 for confirm and 3
     * for cancel, and a progress dialog is shown.
     */
    public void sendConfirm(MsgBean item, boolean confirm) {
        MsgBean confirmItem = new MsgBean();
        confirmItem.content = confirm ? "业主已确认" : "业主已取消";
        confirmItem.msgId = item.msgId;
        confirmItem.oId = item.oId;
        sendMsgToServer(TextUtils.isEmpty(confirmItem.imgUrl) ? 1 : 2, confirmItem, (!confirm ? 3 : 2), true);
    }

    /**
     * The resend path: type 1 for text, 2 when imgUrl is set, and status 1, without a progress
     * dialog.
     */
    public void sendMsgToServer(MsgBean item) {
        sendMsgToServer(TextUtils.isEmpty(item.imgUrl) ? 1 : 2, item, 1);
    }

    public void sendMsgToServer(int type, MsgBean item, int status) {
        sendMsgToServer(type, item, status, false);
    }

    /**
     * Statuses handled here are 1 for a normal send, 2 and 3 for confirm and cancel (the only ones
     * that send oid), and 4, which gets its own reply branch. msgId 0 means there is no row to
     * update. With isProgress set, the host BaseActivity's dialog is shown before the request and
     * hidden on either outcome.
     */
    public void sendMsgToServer(int type, MsgBean item, final int status, final boolean isProgress) {

        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("token", UserAccount.getToken());
        params.put("tagId", item.tagId + "");
        params.put("type", type + "");
        params.put("serviceType", mIsService ? "1" : "2");
        params.put("msg", item.content);
        params.put("status", status + "");
        if (status == 2 || status == 3) {
            params.put("oid", item.oId + "");
        }

        if (isProgress && mContext instanceof BaseActivity)
            ((BaseActivity) mContext).showDialog();
        // Copied before the asynchronous call, so the reply updates rows by id and not through the
        // item reference.
        final int msgId = item.msgId;
        ApiFactory.getPrimaryApi().sendMsg(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (isProgress && mContext instanceof BaseActivity)
                            ((BaseActivity) mContext).hideDialog();
                        if (result.getCode() == 0) {
                            if (msgId != 0)
                                changeMsgState(msgId, true);
                            // A nonempty message other than the fixed success text is treated as a
                            // reply and added as a left message. The data's showsubmiticon value 2
                            // then makes the confirm control visible.
                            if (!TextUtils.isEmpty(result.getMsg()) && !TextUtils.equals(result.getMsg(), "成功")) {
                                MsgBean item = new MsgBean();
                                item.type = 1;
                                item.content = result.getMsg();
                                if (mContext instanceof SmartVoiceActivity) {
                                    ((SmartVoiceActivity) mContext).addTalkMsg(item);
                                    if (result.getData().get("showsubmiticon").getAsInt() == 2)
                                        ((SmartVoiceActivity) mContext).showConfirmVisibility(View.VISIBLE);
                                }
                            } else if (status == 4) {
                                ToastUtils.showToast(mContext, result.getMsg());
                                ((SmartVoiceActivity) mContext).showConfirmVisibility(View.GONE);
                            }
                        } else {
                            // A nonzero code shows the server message and marks the row as failed,
                            // so it gets the resend icon.
                            ToastUtils.showToast(mContext, result.getMsg());
                            if (msgId != 0)
                                changeMsgState(msgId, false);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (isProgress && mContext instanceof BaseActivity)
                            ((BaseActivity) mContext).hideDialog();
                        if (msgId != 0)
                            changeMsgState(msgId, false);
                        ToastUtils.showToast(mContext, "通讯失败，请重试");
                    }
                });

    }

    /**
     * Finds the last position in allMsgList whose msgId equals that of the first shown row, keeps
     * the entries before it, and appends every shown row. For allMsgList ids [1,2,3,4] and a shown
     * list starting at id 3, it saves [1,2] followed by the shown rows; with no match, only the
     * shown rows are saved. The shown list must not be empty. addAll goes through the subList
     * view, so the shown rows are also inserted into allMsgList itself.
     */
    public void saveMsgs(List<MsgBean> allMsgList) {
        //最新的消息msgId
        int lastVisibleMsgId = mDatas.get(0).msgId;

        //截取消息内容
        int firstindex = 0;

        for (int i = allMsgList.size() - 1; i >= 0; i--) {
            if (lastVisibleMsgId == allMsgList.get(i).msgId) {
                firstindex = i;
                break;
            }
        }

        List<MsgBean> msgLeft = allMsgList.subList(0, firstindex);
        msgLeft.addAll(mDatas);

        //保存消息
        String sp = new Gson().toJson(msgLeft);
        // The key ends in "true" or "false", from mIsService.
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + mIsService, sp);
    }

    /**
     * Puts older messages at the front of the list. A ConcurrentModificationException is printed
     * and the list is still redrawn.
     */
    public void insertHistoreyData(List<MsgBean> datas) {
        try {
            mDatas.addAll(0, datas);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


}
