/*
 * Shows one repair report: a header with its code, content, time, status and handler, followed by
 * a list of its flow entries with their time and content. onCreate builds the header and the
 * adapter, then requests the details with the intent's id extra sent as rid. The response fills
 * the header, colors the status by its name, and decides whether the score button or the comment
 * label is shown. A non-zero code or a request error closes the screen. The score button opens
 * MyRepairScoreActivity, and a RESULT_OK from it is passed back to this screen's caller.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.RepairDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @title: 报事详情
 */
public class MyRepairDetailsActivity extends BaseActivity {

    HFCommonAdapter<RepairDetailsBean.UserRepairFlowBean> mAdapter;
    /**
     * Backing list shared with mAdapter. The response appends to it, and loadData is only called
     * from onCreate, so it starts empty.
     */
    List<RepairDetailsBean.UserRepairFlowBean> mData = new ArrayList<>();
    View mHeaderView;
    /**
     * Header views, found once in initView and filled by the response.
     */
    TextView tv_no,tv_content,tv_date,tv_status,tv_name,btn_score;
    TextView tv_comment_status;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_details);
        setMidTitle("报事详情");
        initView();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The id extra is forwarded unchanged as the rid parameter.
        params.put("rid",getIntent().getStringExtra("id"));
        loadData(params);
    }


    private void initView() {
        // The header is inflated without a parent and given full-width, wrap-height RecyclerView
        // params so it fits as the adapter's header row.
        mHeaderView = View.inflate(getContext(),R.layout.item_repair_header,null);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tv_no = (TextView) mHeaderView.findViewById(R.id.tv_no);
        tv_content = (TextView) mHeaderView.findViewById(R.id.tv_content);
        tv_date = (TextView) mHeaderView.findViewById(R.id.tv_date);
        tv_status = (TextView) mHeaderView.findViewById(R.id.tv_status);
        tv_comment_status = (TextView) mHeaderView.findViewById(R.id.tv_comment_status);
        tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);
        btn_score = (TextView) mHeaderView.findViewById(R.id.btn_score);
        // 设置layoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
        // 设置adapter
        mAdapter = new HFCommonAdapter<RepairDetailsBean.UserRepairFlowBean>(getContext(), mData, R.layout.item_repair) {
            @Override
            public void convert(ViewHolder holder, final RepairDetailsBean.UserRepairFlowBean item, int position) {
                // The shared repair row's status is hidden. tv_title shows the entry time and
                // tv_date shows its content.
                holder.getView(R.id.tv_status).setVisibility(View.GONE);
                holder.getItemView().setBackgroundColor(Color.WHITE);
                holder.setText(R.id.tv_title, DateUtil.formatDateTime(item.getCreateDateLong()));
                holder.setText(R.id.tv_date, item.getContent());
            }
        };
        // The header is added before the adapter is attached to the RecyclerView.
        mAdapter.addHeader(mHeaderView);
        recyclerView.setAdapter(mAdapter);

        btn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this activity's own intent, retargeted to the score screen, so its extras
                // (including id) go along. Request code 0 is used.
                Intent intent = getIntent();
                intent.setClass(getContext(),MyRepairScoreActivity.class);
                startActivityForResult(intent,0);

            }
        });
    }


    private void loadData(Map<String, String> params) {
        // A progress dialog is shown here. Both the response and the error path hide it.
        showDialog();
        ApiFactory.getPrimaryApi().getRepairDetails(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<RepairDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<RepairDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<RepairDetailsBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            mData.addAll(result.getData().getUserRepairFlow());
                            mAdapter.notifyDataSetChanged();
                            tv_no.setText(String.format("任务编号：%s",result.getData().getUserRepair().getCode()));
                            tv_content.setText(result.getData().getUserRepair().getContent());
                            tv_date.setText(DateUtil.formatDateTime(result.getData().getUserRepair().getCreateDateLong()));

                            String status = result.getData().getUserRepair().getStatusName();
                            tv_status.setText(status);

                            // The status name is compared as literal text: "待处理" gets
                            // text_black_3, "处理中" gets the main color, and any other name gets
                            // green.
                            if(status.equals("待处理")){
                                tv_status.setTextColor(ResourceUtils.getColor(R.color.text_black_3));
                            }else if(status.equals("处理中")){
                                tv_status.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
                            }else{
                                tv_status.setTextColor(ResourceUtils.getColor(R.color.green));
                            }

                            tv_name.setText(String.format("处理人：%s",result.getData().getUserRepair().getDealName()));

                            // Status 3 with getIfsocre 0 shows the score button and hides the
                            // comment label. Status 3 with getIfsocre 1 shows the label and leaves
                            // btn_score as laid out. Any other status hides the button and leaves
                            // the label as laid out.
                            if(result.getData().getUserRepair().getStatus() == 3 && result.getData().getUserRepair().getIfsocre() == 0){
                                btn_score.setVisibility(View.VISIBLE);
                                tv_comment_status.setVisibility(View.GONE);
                            }else if(result.getData().getUserRepair().getStatus() == 3 && result.getData().getUserRepair().getIfsocre() == 1){
                                tv_comment_status.setVisibility(View.VISIBLE);
                            }else{
                                btn_score.setVisibility(View.GONE);
                            }

                        } else {
                            // The screen is closed first, and the server message is then shown as
                            // a toast.
                            finish();
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK coming back closes this screen and passes RESULT_OK on. The request code
        // isn't checked.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

}
