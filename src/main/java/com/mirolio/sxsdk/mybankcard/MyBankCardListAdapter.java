/*
 * Binds a list of MyBankCardEntity items to card rows, each showing the bank logo, name, card
 * type, number and a default-card flag. getView inflates a row once and keeps its views in a
 * ViewHolder2 stored as the view's tag, so recycled rows skip the lookups. Every bind sets each
 * field both ways, so a recycled row never keeps another card's state.
 */
package com.mirolio.sxsdk.mybankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.custom.MyBankCardEntity;

import java.util.List;

public class MyBankCardListAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Held by reference; it must be non-null because getCount and getView index it directly.
     */
    private List<MyBankCardEntity> result;

    class ViewHolder2 {
        XCRoundImageView roundImage;                             //银行图片
        ImageView flagImage;                          //是否为默认银行卡
        TextView bankNameText;                                   //银行卡名字
        TextView cardTypeText;                                   //银行卡类型
        TextView cardNumberText;                                 //银行卡号
        RelativeLayout itemLayout;                               //银行卡所属布局
    }


    public MyBankCardListAdapter(Context context, List<MyBankCardEntity> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.result = result;
        this.context = context;
    }

    public int getCount() {
        return result.size();
    }

    /**
     * Returns the position rather than the entity, so callers must read the entity from the list
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 viewHolder;
        MyBankCardEntity myBankCardEntity = result.get(position);
        if (view == null) {
            viewHolder = new ViewHolder2();
            // Inflated without a parent, so the row's root layout parameters come from the
            // ListView, not from its XML.
            view = mLayoutInflater.inflate(R.layout.fragment_my_mybankcard_mybankcardlist_item, null);
            viewHolder.roundImage = (XCRoundImageView) view.findViewById(R.id.mybanklist_item_img);
            viewHolder.flagImage = (ImageView) view.findViewById(R.id.mybanklist_item_flag);
            viewHolder.bankNameText = (TextView) view.findViewById(R.id.mybanklist_item_bankname);
            viewHolder.cardTypeText = (TextView) view.findViewById(R.id.mybanklist_itembank_type);
            viewHolder.cardNumberText = (TextView) view.findViewById(R.id.mybanklist_item_banknumber);
            viewHolder.flagImage = (ImageView) view.findViewById(R.id.mybanklist_item_flag);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.mybanklist_item_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }
        // isdefault "1" shows the flag; any other value hides it, clearing a flag left by a
        // recycled row.
        if (myBankCardEntity.getIsdefault().equals("1")) {
            viewHolder.flagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flagImage.setVisibility(View.GONE);
        }
        viewHolder.bankNameText.setText(myBankCardEntity.getCardName());
        // "1" is a credit card on a red background; "3" and every other type use the blue
        // background.
        if (myBankCardEntity.getCardType().equals("1")) {
            viewHolder.cardTypeText.setText("信用卡");
            viewHolder.itemLayout.setBackgroundResource(R.drawable.bank_red_round_shap);
        } else if (myBankCardEntity.getCardType().equals("3")) {
            viewHolder.cardTypeText.setText("准贷记卡");
            viewHolder.itemLayout.setBackgroundResource(R.drawable.bank_blue_round_shap);
        } else {
            viewHolder.cardTypeText.setText("借记卡");
            viewHolder.itemLayout.setBackgroundResource(R.drawable.bank_blue_round_shap);
        }
        viewHolder.cardNumberText.setText(myBankCardEntity.getCardNumber());
        // Picasso loads the logo asynchronously into the recycled image view.
        Picasso.get().load(myBankCardEntity.getImgUrl()).into(viewHolder.roundImage);
        return view;
    }

}
