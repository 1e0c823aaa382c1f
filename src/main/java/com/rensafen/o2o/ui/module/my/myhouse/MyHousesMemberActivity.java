/*
 * Shows the members of one house. onCreate sends the house id from the launching intent to
 * getFamilyMembers. A successful load fills a header view with the address and the house entry's
 * nickname, role, phone tail and avatar, and builds an HFCommonAdapter of the other members. The
 * header's leave button and each row's delete button both confirm in a dialog and then call
 * deleteMember: leaving passes -1 and removing a member passes that row's position. familyBean and
 * mImgUrlPrefix are set only by a successful load, and the click handlers and row binders read
 * them afterwards.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
 * 家庭成员
 */
public class MyHousesMemberActivity extends BaseActivity {
    /**
     * Intent extra key for the house id. MyHousesNewActivity puts MyHouseBean.id under it, this
     * screen sends it as the id request parameter, and onClick reuses the key to hand the house id
     * to MyHousesQRCodeActivity.
     */
    public static final String HOUSE_ID = "house_id";
    /**
     * Assigned in MyHousesMemberActivity_ViewBinding's constructor; it must already be bound when
     * initView runs in onCreate.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The header widgets are not bound by annotation: initView looks them up in mHeaderView, which
     * is inflated separately from the content layout.
     */
    TextView tv_title;
    TextView tv_nick;
    TextView tv_mobile;
    Button btn_delete;
    ImageView iv_avatar;
    /**
     * Response of the last successful load, or null before one. The header leave button reads its
     * user, and the QR-code button reads its house.
     */
    FamilyBean familyBean;
    /**
     * Inflated once in initView and attached to the adapter at the end of displayData, after the
     * adapter is set.
     */
    View mHeaderView;
    /**
     * Taken from the load response before displayData runs, because both the header avatar and
     * each row's avatar URL are this prefix followed by the relative avatar path.
     */
    private String mImgUrlPrefix;

    /**
     * Created anew by each displayData call; deleteMember removes member rows from it.
     */
    private HFCommonAdapter<FamilyBean.UserBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout is set before initView, which configures mRecyclerView from this
        // layout.
        setContentView(R.layout.activity_family_membert);
        setMidTitle("家庭成员");
        initView();
        // getStringExtra gives null when the extra is absent, so the id parameter is then null.
        Map<String, String> map = CommonParams.buildCommonParams();
        map.put("id", getIntent().getStringExtra(HOUSE_ID));
        loadData(map);
    }

    private void initView() {
        // It is inflated without a parent, so the layout params from the XML root are not applied;
        // explicit RecyclerView params make it full width and as tall as its content.
        mHeaderView = View.inflate(getContext(), R.layout.item_family_header, null);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tv_nick = (TextView) mHeaderView.findViewById(R.id.tv_nick);
        tv_mobile = (TextView) mHeaderView.findViewById(R.id.tv_mobile);
        iv_avatar = (ImageView) mHeaderView.findViewById(R.id.iv_avatar);
        btn_delete = (Button) mHeaderView.findViewById(R.id.btn_delete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws 1 dp dividers in the background colour between the rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        // Leave-house action. The request carries only the user id under uId, and position -1
        // makes deleteMember finish the screen on success instead of removing a row.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("\n确定要退出该家庭成员\n");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = CommonParams.buildCommonParams();
                        // Appending "" turns the numeric id into a String for the String-valued
                        // map.
                        map.put("uId", familyBean.getUser().getUserId() + "");
                        deleteMember(map, -1);
                    }
                }).show();
            }
        });
    }

    /**
     * Reached through the debouncing listener set up in MyHousesMemberActivity_ViewBinding. It
     * opens the QR-code screen for the loaded house, so familyBean must be set.
     */
    @OnClick(R.id.btn_code)
    public void onClick(View view) {
        Intent intent = new Intent(this, MyHousesQRCodeActivity.class);
        intent.putExtra(HOUSE_ID, familyBean.getHouse().getId() + "");
        startActivity(intent);
    }

    private void loadData(Map map) {
        showDialog();
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views; HttpResultFunc maps the result before onResponse sees it.
        ApiFactory.getPrimaryApi().getFamilyMembers(map).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<FamilyBean>())
                .subscribe(new HttpSubscriber<HttpResult<FamilyBean>>() {
                    @Override
                    public void onResponse(HttpResult<FamilyBean> httpResult) {
                        if (httpResult.getCode() == 0) {
                            // The prefix is stored before displayData because both the header and
                            // the row binder read it.
                            mImgUrlPrefix = httpResult.getData().getImgUrlPrefix();
                            familyBean = httpResult.getData();
                            displayData(familyBean);
                        } else if (httpResult.getCode() == -3) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHousesNewActivity.class);
                            startActivity(intent);
                            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                            ToastUtils.showLongToast(getContext(), httpResult.getMsg());
                        } else {
                            // Any other non-zero code closes the screen and shows the server
                            // message.
                            getActivity().finish();
                            ToastUtils.showToast(getContext(), httpResult.getMsg());
                        }
                        // hideDialog runs after every branch, including those that finish the
                        // activity.
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        // On error the dialog is hidden, a generic failure toast is shown and the
                        // screen is closed.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                });
    }

    private void displayData(FamilyBean familyBean) {
        // The house id as a String, final so each row's delete listener can send it as mainId.
        final String mainId = familyBean.getHouse().getId() + "";
        tv_title.setText(familyBean.getAddress());
        tv_nick.setText(familyBean.getHouse().getNick());
        // businessType 1 keeps the label 户主 and leaves the header delete button as the layout sets
        // it. Any other value labels the entry 成员 and shows the button. For example, businessType
        // 2 with mobile 1234 gives "成员 (手机尾号1234)".
        String type = "户主";
        if (familyBean.getHouse().getBusinessType() != 1) {
            //成员
            type = "成员";
            btn_delete.setVisibility(View.VISIBLE);
        }
        tv_mobile.setText(String.format("%s (手机尾号%s)", type, familyBean.getHouse().getMobile()));
        // Picasso shows the logo while the avatar loads and if loading fails.
        Picasso.get().load(mImgUrlPrefix + familyBean.getHouse().getAvatar()).placeholder(R.drawable.ic_logo_2).error(R.drawable.ic_logo_2)
                .into(iv_avatar);
        // HFCommonAdapter hands convert the index in the member list, the header not counted.
        mAdapter = new HFCommonAdapter<FamilyBean.UserBean>(getContext(), familyBean.getHouseList(), R.layout.item_family) {
            @Override
            public void convert(ViewHolder h, final FamilyBean.UserBean item, final int pos) {
                h.setText(R.id.tv_nick, item.getNick());
                // Every row in the list is labelled as a member, whatever the header shows.
                h.setText(R.id.tv_mobile, String.format("成员 (手机尾号%s)", item.getMobile()));
                h.loadImageWithPlaceholderAndError(R.id.iv_avatar, mImgUrlPrefix + item.getAvatar(),
                        R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                h.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyHousesMemberActivity.this.getContext());
                        builder.setMessage("\n确定删除该成员\n");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = CommonParams.buildCommonParams();
                                map.put("mainId", mainId);
                                // sonId is the member entry's id, and mainId is the house it is
                                // removed from.
                                map.put("sonId", item.getId() + "");
                                // pos is captured when the row is bound: the member's index in
                                // the list, which removeData receives.
                                deleteMember(map, pos);
                            }
                        }).show();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The header is attached after the adapter has been set on the RecyclerView.
        mAdapter.addHeader(mHeaderView);
    }

    /**
     * A position of 0 or above removes that member row. A negative position finishes the activity.
     * A failed request leaves the list as it is.
     */
    private void deleteMember(Map map, final int position) {
        showDialog();
        // Uses the same threading and mapping as loadData.
        ApiFactory.getPrimaryApi().deleteFamilyMember(map).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
                        // Only code 0 changes the screen; any other code just shows the server
                        // message.
                        if (jsonObjectHttpResult.getCode() == 0) {
                            // The self-leave call passes -1, so only member rows are removed
                            // here.
                            if (position >= 0)
                                mAdapter.removeData(position);
                            else {
                                finish();
                            }
                        }
                        // The server message is shown for success and failure alike, even after
                        // finish() has been called.
                        ToastUtils.showToast(getContext(), jsonObjectHttpResult.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        // On error no row is removed and the screen stays open.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

}
