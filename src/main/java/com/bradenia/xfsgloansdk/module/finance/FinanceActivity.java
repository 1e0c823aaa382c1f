/*
 * Shows a fixed three-column grid of six loan products, each with an icon, title and subtitle, and
 * opens FinanceDetailsActivity for the one tapped. onCreate inflates the layout and binds the
 * RecyclerView. It then calls initRecyclerView, which sets the grid and divider and calls
 * loadMenuItems to fill the list, build the adapter and attach the click listener. bindViews must
 * run first, because every later step uses recyclerView.
 */
package com.bradenia.xfsgloansdk.module.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseActivity;
import com.bradenia.xfsgloansdk.common.CommonAdapter;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.RecycleViewDivider;
import com.bradenia.xfsgloansdk.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FinanceActivity extends LoanSdkBaseActivity {

    private RecyclerView recyclerView;
    private HFCommonAdapter adapter;
    /**
     * The adapter is built over this same list, so the order of the add calls is both the grid
     * order and the source of the type extra sent on click.
     */
    private List<FinanceItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loansdk_finance_home);
        setToolbarTitle("业主借款");

        bindViews();

        initRecyclerView();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    private void initRecyclerView() {
        //创建三列的网格LayoutManager
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivityContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        // The divider is 1 dp converted to pixels and drawn in the background colour, so it shows
        // as thin gaps between the grid cells.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivityContext(), Integer.MIN_VALUE, LoanUtils.dpToPx(this, 1.0F), LoanUtils.getColor(this, R.color.loansdk_background)));

        // 加载数据
        loadMenuItems();
    }

    /**
     * The menu is built locally with no network call, so the grid is complete as soon as onCreate
     * returns.
     */
    private void loadMenuItems() {
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_1,"消费贷","利率低、手续简单"));
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_2,"普惠贷","利率低、放款快"));
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_3,"车位贷","最低至\"0\"利率"));
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_4,"接力贷","利率低、手续简单"));
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_5,"助业贷","担保方式灵活"));
        items.add(new FinanceItem(R.mipmap.loansdk_ic_finacne_6,"二手贷","无抵押、利率低"));


        adapter = new HFCommonAdapter<FinanceItem>(getActivityContext(), items, R.layout.item_loansdk_finacne_content) {

            @Override
            public void convert(ViewHolder holder, FinanceItem model, int position) {
                //设置条目的图标和文本
                holder.setImageResource(R.id.iv_img, model.icon);
                holder.setText(R.id.tv_title, model.title);
                holder.setText(R.id.tv_subtitle, model.subtitle);
            }
        };

        //设置适配的View
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object model, final int position) {
                Intent intent = new Intent();
                intent.setClass(FinanceActivity.this, FinanceDetailsActivity.class);
                // This cast holds because the adapter is only ever given FinanceItem objects.
                intent.putExtra("title", ((FinanceItem)model).title);
                // The type is the 1-based position: the first cell (position 0) sends 1 and the
                // sixth sends 6. Reordering the add calls above therefore changes which type each
                // title maps to.
                intent.putExtra("type", position+1);
                startActivity(intent);
            }
        });
    }

    /**
     * FinanceItem is an inner, non-static class, so each instance keeps a reference to the
     * activity. Its public fields are read directly by convert.
     */
    public class FinanceItem {
        public FinanceItem(int icon, String title, String subtitle) {
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int icon;
        public String title;
        public String subtitle;
    }
}
