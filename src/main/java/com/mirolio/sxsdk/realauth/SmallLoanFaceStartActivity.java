/*
 * Reuses the tip layout with its own title. The button opens FaceRecognitionFailActivity with a
 * failStr message, and this screen stays open beneath it. It stays registered on EventBus for its
 * whole lifetime, so another screen can close it by posting the string
 * "SmallLoanFaceStartActivity".
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The start of the face check. No liveness engine ships with the SDK, so the check reports its
 * failure on the fail page.
 */
public class SmallLoanFaceStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realauth_one_tip_activity);
        // Registering here and unregistering in onDestroy go together; without the unregister, the
        // bus would keep holding a finished activity.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.new_all_title_name)).setText("人脸识别");
        findViewById(R.id.new_back_all_title_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.realauth_one_tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmallLoanFaceStartActivity.this, FaceRecognitionFailActivity.class)
                        .putExtra("failStr", "活体检测不可用"));
            }
        });
    }

    /**
     * Receives String events posted on the default bus; only the exact class name closes the
     * screen, and any other string is ignored.
     */
    @Subscriber
    private void actionBus(String action) {
        if ("SmallLoanFaceStartActivity".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
