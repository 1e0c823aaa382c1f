/*
 * Search screen with a text field, a search history kept in shared preferences, and
 * server-supplied tags shown in a header above the history. initView swaps in its own toolbar,
 * inflates the header, restores the saved history into mData and starts the tag request. initEvent
 * must run after it, because it uses the header and its clear button and builds the adapter over
 * mData. The button, the enter key, history rows and tags all search through showSearch, which
 * moves the term to the front, trims the history to ten, saves it as JSON and opens
 * GoodsSearchResultActivity.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsSearchActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar1)
    Toolbar toolbar1;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.btn_search)
    Button btn_search;

    /**
     * Inflated by hand in initView; it holds the tag layout and the clear-history button, and is
     * added to the adapter as its header.
     */
    private View mHeaderView;
    private TagFlowLayout mTagFlowLayout;
    private Button btn_clear_history;

    private HFCommonAdapter mAdapter;
    /**
     * Search history, newest first, which showSearch trims to ten entries; it is passed to the
     * adapter in initEvent.
     */
    private List<String> mData = new ArrayList<>();

    /**
     * Tags from the last successful tag response; tag clicks look up their text here by position.
     */
    private String[] mTagArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        setMidTitle("商品搜索");
        initView();
        initEvent();
    }

    private void initView() {
        setSupportActionBar(toolbar1);
        // Once toolbar1 becomes the action bar, the base class's toolbar is hidden and toolbar1
        // shows the up arrow.
        if (getSupportActionBar() != null) {
            mToolbar.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mHeaderView = View.inflate(getContext(), R.layout.item_goods_search_header, null);
        // The header is inflated without a parent, so it needs explicit layout params to fill the
        // width.
        mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTagFlowLayout = (TagFlowLayout) mHeaderView.findViewById(R.id.flowlayout);
        btn_clear_history = (Button) mHeaderView.findViewById(R.id.btn_clear_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.gray_light)));
        String searchHistoryData = SpUtils.getString(AppConstants.SEARCH_HISTORY_KEY);
        List<String> tmpList = new Gson().fromJson(searchHistoryData, new TypeToken<List<String>>() {
        }.getType());
        // When Gson yields null, for example when nothing is stored, the history starts empty.
        if (tmpList != null) {
            mData.addAll(tmpList);
        }
        // Tags load asynchronously and fill the header when the response arrives.
        loadTags();
    }

    private void initEvent() {
        mAdapter = new HFCommonAdapter<String>(getContext(), mData, R.layout.item_goods_search_content) {
            @Override
            public void convert(ViewHolder holder, String data, int position) {
                holder.setText(R.id.text, data);
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Clicking a history row searches that entry again, which moves it to the front.
                showSearch(item.toString());
            }
        });
        mAdapter.addHeader(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_input.getText().toString().trim();
                // Blank or whitespace-only input shows a warning and starts no search.
                if (content.isEmpty()) {
                    ToastUtils.showWarning(getContext(), "请输入商品名称");
                } else {
                    showSearch(content);
                }
            }
        });
        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter's rows, then writes mData back to the stored history.
                mAdapter.clearData();
                SpUtils.putString(AppConstants.SEARCH_HISTORY_KEY, new Gson().toJson(mData));
            }
        });
        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs the same check as the search button, and returning true keeps the key
                // from reaching the field; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String content = et_input.getText().toString().trim();
                    if (content.isEmpty()) {
                        ToastUtils.showWarning(getContext(), "请输入商品名称");
                    } else {
                        showSearch(content);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void loadTags() {
        Map<String, String> map = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().getSearchTags(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String[]>())
                .subscribe(new HttpSubscriber<HttpResult<String[]>>() {
                    @Override
                    public void onResponse(HttpResult<String[]> stringHttpResult) {
                        // A non-zero code leaves the tag area empty without any message; only
                        // request errors show a toast.
                        if (stringHttpResult.getCode() == 0) {
                            mTagArr = stringHttpResult.getData();
                            mTagFlowLayout.setAdapter(new TagAdapter<String>(mTagArr) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    // Each tag is a TextView built in code, with the
                                    // shape_corners_gray background, 10dp by 6dp padding and 14sp
                                    // text.
                                    TextView textView = new TextView(getContext());
                                    textView.setText(s);
                                    textView.setBackgroundResource(R.drawable.shape_corners_gray);
                                    textView.setPadding(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(6.0F));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                                    return textView;
                                }
                            });
                            mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    showSearch(mTagArr[position]);
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showMessage(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    private void showSearch(String value) {
        // Removing an existing copy keeps entries unique. Example: with history [b, a, c] and
        // value a, removal gives [b, c] and the insert gives [a, b, c].
        if (mData.contains(value)) {
            mData.remove(value);
        }
        mData.add(0, value);
        // keep at most 10 history entries
        if (mData.size() > 10) {
            // Drops everything past the tenth entry in one step; for example, 11 entries lose the
            // one at index 10.
            mData.subList(10, mData.size()).clear();
        }
        mAdapter.notifyDataSetChanged();
        et_input.setText("");
        // Saved on every search so the next visit restores it in initView.
        SpUtils.putString(AppConstants.SEARCH_HISTORY_KEY, new Gson().toJson(mData));

        Intent intent = new Intent();
        intent.setClass(getContext(), GoodsSearchResultActivity.class);
        // The search term is passed under the extra key "data".
        intent.putExtra("data", value);
        startActivity(intent);
    }
}
