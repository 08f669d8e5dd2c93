/*
 * Dialog-style activity fixed to portrait that shows either a single next button or a settings
 * row, chosen by the option extra, and shows or hides the location section by the lbs extra. Each
 * button posts a PermissionEvent with its own code and finishes, so the caller learns the choice
 * through EventBus rather than an activity result.
 */
package com.dravovo.mdroid.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;

import org.greenrobot.eventbus.EventBus;

public class PermissionDialogActivity extends Activity {

    private TextView btn_next, btn_submit, btn_exit;
    private LinearLayout set_layout;
    private int optionType = 0;
    private boolean showLbs = true;
    private boolean showTel = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.mdroid_activity_permission_dialog);

        // Missing extras default to option 0, location section shown, tel off.
        optionType = getIntent().getIntExtra("option", 0);
        showLbs = getIntent().getBooleanExtra("lbs", true);
        showTel = getIntent().getBooleanExtra("tel", false);
        set_layout = findViewById(R.id.set_layout);
        btn_next = findViewById(R.id.btn_next);
        btn_exit = findViewById(R.id.btn_exit);
        btn_submit = findViewById(R.id.btn_submit);
        initEvent();
        // Option 0 shows the next button; any other value shows set_layout.
        if (optionType == 0) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            set_layout.setVisibility(View.VISIBLE);
        }
        if (showLbs) {
            findViewById(R.id.layout_lbs).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_lbs).setVisibility(View.GONE);
        }
    }


    private void initEvent() {

        btn_next.setOnClickListener(view -> {
            // Codes: 0 for next, 2 for exit, 1 for submit; each event is posted before finish.
            EventBus.getDefault().post(new MDroidEvent.PermissionEvent(0));
            PermissionDialogActivity.this.finish();
        });

        btn_exit.setOnClickListener(view -> {
            EventBus.getDefault().post(new MDroidEvent.PermissionEvent(2));
            PermissionDialogActivity.this.finish();
        });

        btn_submit.setOnClickListener(view -> {
            EventBus.getDefault().post(new MDroidEvent.PermissionEvent(1));
            PermissionDialogActivity.this.finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key presses, so back does not close this screen
        // and a button must be used.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
