/*
 * Shows coupons in the platform's two-line list item. The first line is the title and the amount
 * in yuan, and the second is the code and the date. The list is held by reference, so the caller
 * must refresh the adapter after changing it.
 */
package com.mirolio.sxsdk.mycoupon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MyCouponEntity> list;

    public MyCouponAdapter(Activity activity, List<MyCouponEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // simple_list_item_2 supplies the text1 and text2 views used below; a recycled row is
            // reused without inflating again.
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MyCouponEntity coupon = list.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(coupon.getTitle() + "  " + coupon.getMoney() + "元");
        ((TextView) view.findViewById(android.R.id.text2)).setText(coupon.getCouponCode() + "  " + coupon.getDate());
        return view;
    }
}
