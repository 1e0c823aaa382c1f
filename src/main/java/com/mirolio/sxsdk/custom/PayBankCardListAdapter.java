/*
 * Binds a caller's list of MyBankCardEntity to rows that show the bank name and the card number.
 * The one row whose position equals the public field tag carries a mark. After changing tag or the
 * list, callers must call notifyDataSetChanged so the rows are drawn again.
 */
package com.mirolio.sxsdk.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

import java.util.ArrayList;

/** The cards to pay with; tag is the selected row, -1 for none. */
public class PayBankCardListAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no row is marked.
     */
    public int tag = -1;
    private final Activity activity;
    private final ArrayList<MyBankCardEntity> list;

    public PayBankCardListAdapter(Activity activity, ArrayList<MyBankCardEntity> list) {
        this.activity = activity;
        // The list is kept by reference, not copied, so the caller's changes show on the next
        // refresh.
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
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_my_mybankcard_mybankcardlist_item, parent, false);
        }
        MyBankCardEntity card = list.get(position);
        ((TextView) view.findViewById(R.id.mybanklist_item_bankname)).setText(card.getCardName());
        ((TextView) view.findViewById(R.id.mybanklist_item_banknumber)).setText(card.getCardNumber());
        // The mark's visibility is set on every bind, so a recycled row never keeps an old mark;
        // INVISIBLE keeps the mark's space so the rows line up.
        view.findViewById(R.id.mybanklist_item_flag).setVisibility(position == tag ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
