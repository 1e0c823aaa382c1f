/*
 * Shows the signing outcome chosen by the resultFlag extra. "0000" keeps the layout's default
 * result views under the title 签约结果, and "0001" switches to a pending image and message. "0002"
 * shows 签约失败 with the failCause text. Both the back area and the button only close the screen.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

/**
 * 绑卡签约结果
 */

public class BindCardSignResultActivity extends Activity{
    /**
     * Holds "0000", "0001" or "0002", which are the only values the signing screen sends.
     */
    private String resultFlag;
    private String failCause; //失败原因

    private TextView titleName;
    private LinearLayout titleGoback;

    private Button nextBut;
    private ImageView resultImg;
    private TextView resultName;
    private TextView causeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindcard_sign_result_activity);
        Intent intent = getIntent();
        resultFlag = intent.getStringExtra("resultFlag");
        failCause = intent.getStringExtra("failCause");
        initView();
    }

    private void initView(){
        //标题
        titleName = (TextView)findViewById(R.id.all_title_name);
        titleGoback = (LinearLayout)findViewById(R.id.all_title_goback_linlay);
        titleGoback.setVisibility(View.VISIBLE);
        titleGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextBut = (Button)findViewById(R.id.bankcard_sign_result_btn);
        nextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultName = (TextView)findViewById(R.id.bankcard_sign_result_name);
        causeName = (TextView)findViewById(R.id.bankcard_sign_cause_name);
        resultImg = (ImageView)findViewById(R.id.bankcard_sign_result_img);
        // Any other flag value sets no title and leaves every result view as laid out. Calling
        // equals here needs the resultFlag extra to be present.
        if(resultFlag.equals("0000")){
            titleName.setText("签约结果");
        }else if(resultFlag.equals("0001")){
            titleName.setText("签约处理中");
            resultName.setVisibility(View.GONE);
            causeName.setVisibility(View.VISIBLE);
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.card_signing));
            causeName.setText("尊敬的用户：您的签约申请已经提交，待发卡行返回签约结果");
        }else if(resultFlag.equals("0002")){
            titleName.setText("签约结果");
            resultName.setText("签约失败");
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_error_img));
            causeName.setVisibility(View.VISIBLE);
            // failCause carries the server's retshow text from the verify reply.
            causeName.setText(failCause);
        }
    }



}
