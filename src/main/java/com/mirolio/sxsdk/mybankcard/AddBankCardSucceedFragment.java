/*
 * Shows the success screen after a bank card is added, masking all but the last four digits of the
 * card number passed in the launching intent as "cardNo". The confirm button and any key-down
 * event both post the string "MyBankCardListFragment" on the default EventBus and then close this
 * screen.
 */
package com.mirolio.sxsdk.mybankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

import java.io.Serializable;

import org.simple.eventbus.EventBus;

/**
 * 添加银行卡成功的界面
 */
public class AddBankCardSucceedFragment extends Activity implements View.OnClickListener, Serializable {
    /**卡号*/
    private String cardNo;
    private TextView cardNoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_my_mybankcard_addbankcardsucceed);
        Intent intent = getIntent();
        cardNo = intent.getStringExtra("cardNo");
        EventBus.getDefault().register(this);
        init();
    }
    /**
     * 
     * <p>Title: init</p>  
     * <p>Description: 初始化</p>  
     */
    private void init(){

    	String cardFinalNo = "";
    	cardNoTv = (TextView)findViewById(R.id.bank_add_suc_tv);
    	if(null != cardNo) {
    		int len = cardNo.length();
    		// Precondition: cardNo has at least four characters, e.g. "6222020012345678" keeps
    		// "5678".
    		cardFinalNo = cardNo.substring(len - 4, len);
    	}
		// When cardNo is null, the label shows only the mask.
		cardNoTv.setText("**** **** ****" + cardFinalNo);
		
    	//返回上一个页面
    	LinearLayout backTv = (LinearLayout) this.findViewById(R.id.all_title_goback_linlay);
    	backTv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
			public void onClick(View v) {
				
			}
		});
    	// The back arrow is hidden, so this screen closes only through the confirm button or a key
    	// press.
    	backTv.setVisibility(View.GONE);
    	
    	TextView titleTv = (TextView)this.findViewById(R.id.all_title_name);
    	titleTv.setText("添加银行卡");
    	
    	TextView backIndexTv = (TextView)this.findViewById(R.id.my_bank_add_succ_btn);
    	backIndexTv.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_bank_add_succ_btn) {// 返回
			// This is the same post-then-finish sequence as onKeyDown, so both exits send the same
			// notification.
			EventBus.getDefault().post("MyBankCardListFragment");
			this.finish();
		}
		
	}
	//任意按键按下时的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down, including back, is consumed here. Other actions go to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 处理事件
			EventBus.getDefault().post("MyBankCardListFragment");
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
