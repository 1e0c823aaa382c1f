/*
 * Row holder that caches child view lookups by id and offers chainable setters for text, images
 * and backgrounds. Each setter gets its view through getView, so a found child is searched with
 * findViewById once per holder and reused across rebinds. Image URLs are loaded asynchronously
 * with Picasso into the found ImageView.
 */
package com.rensafen.o2o.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private final SparseArray<View> viewCache;

    public ViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        // Initial capacity is 8 and grows as more ids are looked up.
        viewCache = new SparseArray<View>(8);
    }

    // 用SparseArray缓存已查找过的子view
    public <T extends View> T getView(int viewId) {
        View v = viewCache.get(viewId);
        // A null result from findViewById is stored too, but it reads back as null, so the search
        // is repeated on every call.
        if (v==null){
            v=itemView.findViewById(viewId);
            viewCache.put(viewId,v);
        }
        // Unchecked cast. The caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) v;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder loadImageWithPlaceholderAndError(int viewId, String url, int placeholderId, int errorId) {
        ImageView iv = getView(viewId);
        // Picasso cancels any earlier request into the same ImageView, so a recycled row does not
        // receive the previous row's image.
        Picasso.get()
                .load(url)
                .placeholder(placeholderId)// 加载中显示的图片
                .error(errorId) // 错误图片
                .into(iv);
        return this;
    }

    public ViewHolder loadImageWithPlaceholder(int viewId, String url, int placeholderId) {
        ImageView iv = getView(viewId);
        // The placeholder is also the error image, so a failed load looks the same as one still in
        // progress.
        Picasso.get()
                .load(url)
                .placeholder(placeholderId)// 加载中显示的图片
                .error(placeholderId) // 错误图片
                .into(iv);
        return this;
    }

    /**
     * 设置图片
     */
    public ViewHolder setImageResource(int viewId, int resourceId){
        ImageView iv = getView(viewId);
        iv.setImageResource(resourceId);
        return  this;
    }
    /**
     * 设置背景
     */
    public ViewHolder setBackgroundResource(int viewId, int resourceId){
        View v = getView(viewId);
        v.setBackgroundResource(resourceId);
        return  this;
    }
    
    /**
     * The same view as the inherited itemView field.
     */
    public View getItemView(){
        return view;
    }
}
