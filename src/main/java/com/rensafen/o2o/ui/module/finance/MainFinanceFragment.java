/*
 * Shows the finance home screen. A banner image header sits over a two-column grid of six
 * loan-product cards, and tapping a card opens FinanceDetailsActivity with the card's title and a
 * numeric type. The banner starts as a bundled image and is replaced by a URL read from the JSON
 * cached in SpUtils under AppConstants.MAIN_FINANCE_KEY, when that JSON is present. Setup runs in
 * a fixed order in onViewCreated: views first, then data and adapter, then the click listener.
 */
package com.rensafen.o2o.ui.module.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.FinanceActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MainFinanceFragment extends BaseFragment {

  @BindView(R.id.app_bar)
  AppBarLayout app_bar;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.toolbar2)
  Toolbar toolbar2;
  /**
   * These are the card rows in display order; the click handler derives the type from the
   * position, so the order here decides which type each card sends.
   */
  private List<Item> mData = new ArrayList<>();
  private HFCommonAdapter mAdapter;
  /**
   * This header is built in code rather than inflated, and it becomes position 0 in the adapter.
   */
  private ImageView mHeaderView;

  @Override
  public View initLayoutView() {
    //将布局与fragment相关联
    return View.inflate( getContext(), R.layout.fragment_main_finance, null );
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The order matters: initData needs mHeaderView and the layout manager from initView, and
    // initEvent needs the mAdapter created in initData.
    super.onViewCreated( view, savedInstanceState );
    initView();
    initData();
    initEvent();
  }

  /**
   * The host activity is cast to FinanceActivity, so this fragment only works inside that
   * activity; any other host throws ClassCastException.
   */
  private void initView() {
    ( (FinanceActivity) getActivity() ).setSupportActionBar( toolbar2 );
    ( (FinanceActivity) getActivity() ).getSupportActionBar();
    if (( (FinanceActivity) getActivity() ).getSupportActionBar() != null)
      ( (FinanceActivity) getActivity() ).getSupportActionBar().setDisplayHomeAsUpEnabled( true );
    mHeaderView = new ImageView( getContext() );
    mHeaderView.setPadding( 0, 0, 0, DisplayUtils.dpToPx( 12 ) );
    mHeaderView.setBackgroundColor( ResourceUtils.getColor( R.color.background ) );

    // The bundled banner shows until, and unless, setHeadViewImage loads the cached URL.
    mHeaderView.setImageResource( R.mipmap.ic_finance_banner );
    mHeaderView.setScaleType( ImageView.ScaleType.FIT_XY );
    // The header is full width and 148dp tall.
    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils
      .dpToPx( 148 ) );
    mHeaderView.setLayoutParams( layoutParams );

    GridLayoutManager manager = new GridLayoutManager( getContext(), 2 );
    // The banner header spans both columns.
    manager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Position 0 is the header and fills both columns; each card takes one, so the six cards
        // form three rows of two.
        return position == 0 ? 2 : 1;
      }
    } );
    mRecyclerView.setLayoutManager( manager );
    mRecyclerView.addItemDecoration( new RecycleViewDivider( getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx( 1 ),
      ResourceUtils.getColor( R.color.background ) ) );
  }

  private void initData() {
    // The JSON must contain banner.imgUrl when it is not empty. An empty cache skips the lookup
    // and keeps the bundled banner.
    String json = SpUtils.getString(AppConstants.MAIN_FINANCE_KEY, "");
    if(!json.isEmpty()){
      JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class );
      JsonObject jsonObject1 = jsonObject.getAsJsonObject( "banner" );
      String imgUrl = jsonObject1.get("imgUrl").getAsString();
      setHeadViewImage(imgUrl);
    }
    mData.add( new Item( R.mipmap.ic_finacne_1, "消费贷", "利率低、手续简单" ) );
    mData.add( new Item( R.mipmap.ic_finacne_2, "普惠贷", "利率低、放款快" ) );
    mData.add( new Item( R.mipmap.ic_finacne_3, "车位贷", "最低至\"0\"利率" ) );
    mData.add( new Item( R.mipmap.ic_finacne_4, "接力贷", "利率低、手续简单" ) );
    mData.add( new Item( R.mipmap.ic_finacne_5, "助业贷", "担保方式灵活" ) );
    mData.add( new Item( R.mipmap.ic_finacne_6, "二手贷", "无抵押、利率低" ) );
    mAdapter = new HFCommonAdapter<MainFinanceFragment.Item>( getContext(), mData,
      R.layout.item_finacne_content ) {
      @Override
      public void convert(ViewHolder holder, Item item, int position) {
        // item.id is a drawable resource, not an identifier.
        holder.setImageResource( R.id.iv_img, item.id );
        holder.setText( R.id.tv_title, item.title );
        holder.setText( R.id.tv_subtitle, item.subtitle );
      }
    };
    // The header is added before the adapter is attached, so it is present from the first layout.
    mAdapter.addHeader( mHeaderView );
    mRecyclerView.setAdapter( mAdapter );
  }

  private void initEvent() {
    mAdapter.setOnItemClickListener( new CommonAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, Object item, int position) {
        Intent intent = new Intent();
        intent.setClass( getContext(), FinanceDetailsActivity.class );
        intent.putExtra( "title", ( (Item) item ).title );
        // The type is the click position plus one; the card order above mirrors the 1 to 6 names
        // in FinanceUtil.getFinanceName.
        intent.putExtra( "type", position + 1 );
        startActivity( intent );
      }
    } );
  }

  private void setHeadViewImage(String imageUrl){
    // Picasso loads the image asynchronously and replaces the bundled banner when it arrives.
    Picasso.get().load( imageUrl ).into(mHeaderView);
  }


  /**
   * This holds one grid card: a drawable resource, a title and a subtitle.
   */
  public class Item {
    public int id;
    public String title;
    public String subtitle;

    public Item(int id, String title, String subtitle) {
      this.id = id;
      this.title = title;
      this.subtitle = subtitle;
    }
  }


}
