/*
 * A title bar and one button. Back finishes the screen, and the button opens
 * NewRealauthStartShootActivity and finishes this tip, so pressing Back from the scan does not
 * come back here.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

/** The tip before the real-name check; its button starts the ID-card scan. */
public class RealauthOneTipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout and ids are used by SmallLoanFaceStartActivity under another title.
        setContentView(R.layout.realauth_one_tip_activity);
        ((TextView) findViewById(R.id.new_all_title_name)).setText("实名认证");
        findViewById(R.id.new_back_all_title_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.realauth_one_tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealauthOneTipActivity.this, NewRealauthStartShootActivity.class));
                finish();
            }
        });
    }
}
