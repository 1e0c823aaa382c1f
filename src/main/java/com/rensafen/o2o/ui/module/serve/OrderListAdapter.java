/*
 * Adapts a list of ServeContentItemBean records to a RecyclerView as conversation-style rows, with
 * a fixed centred text header on top and the load-more footer hidden. Text entries are laid out
 * left or right depending on their source, and every other entry becomes an image row.
 * getItemViewType and onCreateViewHolder share the view-type codes, with -1 reserved for the
 * header and -2 for the footer.
 */
package com.rensafen.o2o.ui.module.serve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.data.model.ServeContentItemBean;

import java.util.List;

public abstract class OrderListAdapter extends ListCommonAdapter<ServeContentItemBean>{


    public OrderListAdapter(final Context context, final List datas) {
        super(context, datas, -1);
        // The header added below takes adapter position 0 and shifts every data row down by one.
        hideLoadMore();
        //添加头部
        TextView tv = new TextView(context);
        tv.setText("你是这样告诉我的");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The header is full width and 32dp tall with an 8dp top margin, and dpToPx converts these
        // values for the screen density.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(32));
        params.setMargins(0, DisplayUtils.dpToPx(8), 0, 0);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DisplayUtils.dpToPx(12),0,0,0);
        addHeader(tv);
    }

    // 左对齐
    public static final int TYPE_TEXT_LEFT = 0;
    // 右对齐
    public static final int TYPE_TEXT_RIGHT = 1;
    // 图片
    public static final int TYPE_IMAGE = 2;
    // 时间轴
    public static final int TYPE_TIME = 4;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Header and footer holders wrap the single mHeader and mFooter views instead of inflating
        // a layout, and a code not listed here gets a holder around null.
        switch (viewType) {
            case TYPE_TEXT_LEFT:
                return new ViewHolder(inflater.inflate(R.layout.serve_content_text_left, parent, false));
            case TYPE_TEXT_RIGHT:
                return new ViewHolder(inflater.inflate(R.layout.serve_content_text_right, parent, false));
            case TYPE_IMAGE:
                return new ViewHolder(inflater.inflate(R.layout.serve_content_image, parent, false));
            case -2:
                return new ViewHolder(mFooter);
            case -1:
                return new ViewHolder(mHeader);
            default:
                return new ViewHolder(null);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        //判断是否有头部或者尾部
        if (position == 0 && hasHeader()) {
            return -1;
        }
        // The footer check uses the last adapter position, which getItemCount includes along with
        // the header.
        if (hasFooter() && position == getItemCount() - 1) {
            return -2;
        }
        // Maps the adapter position back to a data index, so with a header, position 3 reads
        // mDatas.get(2).
        int pos = hasHeader() ? position -1 : position;
        int type = mDatas.get(pos).getType();
        int source = mDatas.get(pos).getSource();
        // Only type 1 counts as text, with source 2 going left and source 1 going right. Type 1
        // with source 3, or any other type, falls through to TYPE_IMAGE.
        if (type == 1 && source == 2) {
            return TYPE_TEXT_LEFT;
        } else if (type == 1 && source == 1){
            return TYPE_TEXT_RIGHT;
        } else {
            return TYPE_IMAGE;
        }

    }
}
