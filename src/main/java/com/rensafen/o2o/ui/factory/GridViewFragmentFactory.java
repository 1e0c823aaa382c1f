/*
 * Fragment that shows one page of a tag grid. It reads a ServeTagsBean under "data" and a page
 * index under "position" from its arguments, then picks the TagsBean at that index. That bean's
 * tags fill a five-column RecyclerView built in code, each cell showing a name and an icon loaded
 * through Picasso. A click listener given to setItemClickListener is passed to the adapter when
 * the view is created.
 */
package com.rensafen.o2o.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.data.model.ServeTagsBean;
import com.rensafen.o2o.data.model.TagBean;
import com.rensafen.o2o.data.model.TagsBean;

import java.util.List;

/**
 * 创建一个 RecyclerView GridView 页面
 */
public class GridViewFragmentFactory extends Fragment {
    private CommonAdapter adapter;
    /**
     * Read only in onCreateView, so it must be set before the view is created. Setting it
     * afterwards does not reach the current adapter.
     */
    private CommonAdapter.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is used without a check, so arguments must be set. A missing "position"
        // reads as 0, the first page.
        ServeTagsBean serveTabs = (ServeTagsBean) getArguments().getSerializable("data");
        int currentPosition = getArguments().getInt("position");

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setPadding(0, DisplayUtils.dpToPx(8.0F), 0, DisplayUtils.dpToPx(8.0F));
        // Five columns, so a page with 12 tags lays out as rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (serveTabs != null) {
            final List<?> list = serveTabs.getTag();

            if (list != null) {
                // The index must lie within the list and the element must be a TagsBean, or get or
                // the cast throws.
                TagsBean tagsBean = (TagsBean) list.get(currentPosition);
                adapter = new CommonAdapter(getContext(), tagsBean.getTagList(), R.layout.grid_item) {

                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        bindTag(holder, (TagBean) item, position);
                    }

                    public void bindTag(ViewHolder holder, TagBean tagBean, int position) {
                        holder.setText(R.id.tvTab, tagBean.getName());
                        ImageView imageView = (ImageView) holder.getView(R.id.ivImg);
                        // The icon URL is the prefix and the icon name joined with no separator.
                        // The image is scaled to a 60dp square and center-cropped to fill it.
                        Picasso.get().load(tagBean.getIconUrlPrefix() + tagBean.getIcon()).resize(DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(60.0F)).centerCrop().into(imageView);
                    }
                };
                recyclerView.setAdapter(adapter);
            }
        }
        // adapter stays null when the arguments hold no data or no tag list. That case leaves an
        // empty grid with no listener.
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        return recyclerView;
    }

    public void setItemClickListener(CommonAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
