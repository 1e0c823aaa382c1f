/*
 * Fades in an image over two seconds, then opens SmartVoiceActivity in service mode and finishes,
 * unless the user leaves or taps first. Each button cancels the fade and opens SmartVoiceActivity,
 * and only the service button adds the service extra. onStop cancels the fade and onRestart runs
 * it again, so coming back to the screen restarts the countdown.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;

public class SmartHomeActivity extends BaseActivity {

    @BindView(R.id.img)
    protected ImageView mImg;

    private boolean mIsDestroy;

    private boolean mIsCanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home);
        initView();

        autoJump();
    }

    /**
     * Runs from onCreate and again from onRestart, so it hides the action bar and resets its state
     * each time.
     */
    private void autoJump() {
        getSupportActionBar().hide();
        // Both flags are cleared because onRestart reuses an activity whose earlier fade was
        // cancelled.
        mIsDestroy = false;
        mIsCanceled = false;
        // Starting at alpha 0 makes a rerun play the full 2000 ms.
        mImg.setAlpha(0f);
        mImg.animate().alpha(1f).setDuration(2000L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The animation can end after the activity is destroyed or canceled; these flags
                // stop a late navigation.
                if (!mIsDestroy && !mIsCanceled) {
                    startActivity(new Intent(SmartHomeActivity.this, SmartVoiceActivity.class).putExtra("type_voice_service", true));
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling an Animator calls onAnimationCancel before onAnimationEnd, so this
                // flag makes the end callback after a cancel do nothing.
                mIsCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void checkUserState() {
        if (UserAccount.isLogin()) {
            if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyHouseActivity.class);
                startActivity(intent);
                ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500L);
                ToastUtils.showLongToast(getContext(), "认证房屋后才能使用该功能。");
            }
        }
    }


    /**
     * If the default toolbar exists, it is hidden and second_toolbar becomes the action bar.
     * autoJump hides that bar afterwards.
     */
    private void initView() {
        setMidTitle("音服");
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
            mToolbar = (Toolbar) findViewById(R.id.second_toolbar);
            mToolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick({R.id.btn_voice_answer, R.id.btn_voice_service})
    protected void onClick(View view) {
        // Cancelling first stops the fade's end callback from also navigating and finishing. The
        // activity stays in the back stack, and onRestart starts the fade again.
        mImg.animate().cancel();
        switch (view.getId()) {
            case R.id.btn_voice_answer:
                startActivity(new Intent(this, SmartVoiceActivity.class));
                break;
            case R.id.btn_voice_service:

                startActivity(new Intent(this, SmartVoiceActivity.class).putExtra("type_voice_service", true));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mImg.animate().cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        autoJump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
    }
}
