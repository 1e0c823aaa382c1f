/*
 * Lets the user pick a bank from a list fetched from the server and returns the choice to the
 * calling screen. The type extra read in onCreate decides which of two endpoints loadBanks posts
 * to. The adapter starts empty and is filled when the JSON response arrives. A tap puts bank_id
 * and bank_name into the result intent with RESULT_OK and closes the screen. initRecyclerView must
 * run before loadBanks, because the callbacks write into adapter.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.utils.http.LoanApi;
import com.bradenia.xfsgloansdk.utils.http.UserInfo2;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseActivity;
import com.bradenia.xfsgloansdk.common.CommonAdapter;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.RecycleViewDivider;
import com.bradenia.xfsgloansdk.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends LoanSdkBaseActivity {

    private RecyclerView recyclerView;
    private HFCommonAdapter adapter;
    /**
     * Read from the type extra and 0 when the extra is absent. Only 101 selects the first
     * endpoint; any other value, including 0, uses the second.
     */
    private int bankType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansdk_choose_bank);

        bankType = getIntent().getIntExtra("type", 0);
        setToolbarTitle("选择银行");
        bindViews();

        initRecyclerView();

        loadBanks();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.list);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivityContext(), Integer.MIN_VALUE, LoanUtils.dpToPx(this, 1.0F), LoanUtils.getColor(this, R.color.loansdk_background)));

        // The adapter starts with an empty list, so no rows show until onSuccess calls setData.
        adapter = new HFCommonAdapter<OptionItem>(getActivityContext(), new ArrayList<OptionItem>(), R.layout.item_loansdk_bank) {
            @Override
            public void convert(ViewHolder holder, OptionItem model, int position) {
                holder.setText(R.id.bank_name, model.label);
            }
        };

        //设置适配的View
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object model, final int position) {
                OptionItem item = (OptionItem)model;
                Intent intent = new Intent();
                // The id returned to the caller is the item's type field and the name is its
                // label.
                intent.putExtra("bank_id", item.type);
                intent.putExtra("bank_name", item.label);
                // The result is set before finish so the calling screen receives it. It arrives
                // only if that screen started this one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadBanks() {
        // Both callbacks call hideLoading, so the indicator is dismissed whether the request
        // succeeds or fails.
        showLoading();

        // Each load posts a newly created UserInfo2 as the JSON body.
        UserInfo2 userInfo = new UserInfo2();
        LoanApi api = LoanApi.getInstance();
        String url;

        if (bankType == 101) {
            url = "http://203.0.113.10:8888/app/yrxd/bank/dklist";
            api.postJson(url, userInfo, new LoanApi.ResultCallback() {
                @Override
                public void onSuccess(int code, String data, String msg) {
                    hideLoading();

                    // The TypeToken keeps the generic type at runtime, so Gson reads data as a
                    // JSON array and builds OptionItem objects by matching field names.
                    List<OptionItem> list = new Gson().fromJson(data, new TypeToken<List<OptionItem>>() {}.getType());
                    adapter.setData(list);
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideLoading();

                    // On failure the list stays empty and the ll_load_fail view is shown. Nothing
                    // here retries the request.
                    findView(R.id.ll_load_fail).setVisibility(View.VISIBLE);
                }
            });
        } else {
            url = "http://203.0.113.10:8888/app/yrxd/bank/list";
            api.postJson(url, userInfo, new LoanApi.ResultCallback() {
                @Override
                public void onSuccess(int code, String data, String msg) {
                    hideLoading();

                    // This branch parses and displays the response the same way as the 101 branch;
                    // only the endpoint differs.
                    List<OptionItem> list = new Gson().fromJson(data, new TypeToken<List<OptionItem>>() {}.getType());
                    adapter.setData(list);
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideLoading();

                    // Failure handling here matches the other branch.
                    findView(R.id.ll_load_fail).setVisibility(View.VISIBLE);
                }
            });
        }



    }
}
