/*
 * Loads the family data of the user's house and shows the house record in a header above the list
 * of other members. The fetched FamilyBean is kept in a field because the header's delete button
 * reads the user id from it later. Both delete paths go through confirmDelete and then
 * deleteMember, which either removes one adapter row or closes the screen, depending on the
 * position passed. A load failure of any kind closes this screen, and code -3 also opens
 * MyHouseActivity.
 */
package com.rensafen.o2o.ui.module.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FamilyBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

/**
 * 家庭成员 of the certified house: the user in the header (a member may leave), the other members
 * below (each may be removed), and the invitation code.
 */
public class FamilyMemberActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    View mHeaderView;
    /**
     * Null until the first successful load. The header is attached only by displayData, so its
     * delete button cannot be pressed before this is set.
     */
    FamilyBean familyBean;
    /**
     * Rebuilt on each displayData call; deleteMember uses it to drop a removed row.
     */
    private HFCommonAdapter<FamilyBean.UserBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_membert);
        setMidTitle("家庭成员");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws 1dp divider lines in the background colour between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        // Inflated without a parent, so it is given explicit RecyclerView layout params to fill
        // the width and wrap its height.
        mHeaderView = View.inflate(getContext(), R.layout.item_family_header, null);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mHeaderView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = CommonParams.buildCommonParams();
                // The header deletes by the user's own id as uId, with position -1.
                map.put("uId", familyBean.getUser().getUserId() + "");
                confirmDelete("\n确定要退出该家庭成员\n", map, -1);
            }
        });
        findViewById(R.id.btn_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FamilyMemberQRCodeActivity.class);
            }
        });
        // The loading dialog opened in loadData is hidden by either callback.
        loadData();
    }

    private void loadData() {
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().getFamilyData(CommonParams.buildCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<FamilyBean>())
                .subscribe(new HttpSubscriber<HttpResult<FamilyBean>>() {
                    @Override
                    public void onResponse(HttpResult<FamilyBean> httpResult) {
                        hideDialog();
                        // Any non-zero code closes the screen; -3 starts MyHouseActivity first, so
                        // the user lands there rather than on the previous screen.
                        if (httpResult.getCode() == 0) {
                            familyBean = httpResult.getData();
                            displayData(familyBean);
                        } else {
                            // -3: no certified house yet
                            if (httpResult.getCode() == -3) {
                                startActivity(MyHouseActivity.class);
                            }
                            finish();
                            ToastUtils.showToast(getContext(), httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        finish();
                    }
                }));
    }

    private void displayData(FamilyBean familyBean) {
        // prefix is prepended to every avatar path; for example, prefix "P/" with avatar "a.png"
        // loads "P/a.png". mainId is the house id sent with every member removal.
        final String prefix = familyBean.getImgUrlPrefix();
        final String mainId = familyBean.getHouse().getId() + "";
        ((TextView) mHeaderView.findViewById(R.id.tv_title)).setText(familyBean.getAddress());
        ((TextView) mHeaderView.findViewById(R.id.tv_nick)).setText(familyBean.getHouse().getNick());
        String type = "户主";
        // businessType 1 labels the header 户主 and hides its delete button. Any other value labels
        // it 成员 and shows the button.
        if (familyBean.getHouse().getBusinessType() != 1) {
            type = "成员";
            mHeaderView.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
        } else {
            mHeaderView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        ((TextView) mHeaderView.findViewById(R.id.tv_mobile)).setText(String.format("%s (手机尾号%s)", type, familyBean.getHouse().getMobile()));
        // The same drawable serves as the loading placeholder and the error image.
        Picasso.get().load(prefix + familyBean.getHouse().getAvatar()).placeholder(R.drawable.ic_logo_2).error(R.drawable.ic_logo_2)
                .into((ImageView) mHeaderView.findViewById(R.id.iv_avatar));
        // Rows come from getHouseList. Each row's delete button sends mainId plus the member's id
        // as sonId and passes the row's pos, which deleteMember then removes from the adapter.
        mAdapter = new HFCommonAdapter<FamilyBean.UserBean>(getContext(), familyBean.getHouseList(), R.layout.item_family) {
            @Override
            public void convert(ViewHolder h, final FamilyBean.UserBean item, final int pos) {
                h.setText(R.id.tv_nick, item.getNick());
                h.setText(R.id.tv_mobile, String.format("成员 (手机尾号%s)", item.getMobile()));
                h.loadImageWithPlaceholderAndError(R.id.iv_avatar, prefix + item.getAvatar(),
                        R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                h.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = CommonParams.buildCommonParams();
                        map.put("mainId", mainId);
                        map.put("sonId", item.getId() + "");
                        confirmDelete("\n确定删除该成员\n", map, pos);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Added to the fresh adapter every time, since displayData builds a new adapter on each
        // call.
        mAdapter.addHeader(mHeaderView);
    }

    /**
     * The negative button has no listener, so cancelling only dismisses the dialog. Only the
     * positive button sends the request with the given map and position.
     */
    private void confirmDelete(String message, final Map<String, String> map, final int position) {
        new AlertDialog.Builder(getContext()).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMember(map, position);
                    }
                }).show();
    }

    /**
     * position is the member's index in the list; -1 is the user leaving the house, which closes
     * this screen.
     */
    private void deleteMember(Map<String, String> map, final int position) {
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().deleteHouseMember(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Nothing changes locally unless the code is 0, but the server message is
                        // toasted whatever the code.
                        if (result.getCode() == 0) {
                            if (position >= 0)
                                mAdapter.removeData(position);
                            else
                                finish();
                        }
                        ToastUtils.showToast(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        // A failed request leaves the list and the screen as they were.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
}
