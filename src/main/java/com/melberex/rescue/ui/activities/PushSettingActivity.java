/*
 * Shows the push settings screen: onCreate sets its layout, then init sets the title and gives the
 * toolbar a white background.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;

import com.melberex.rescue.R;

public class PushSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        init();
    }

    void init(){
        setTitle("推送设置");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
