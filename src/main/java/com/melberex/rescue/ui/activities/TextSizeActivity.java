/*
 * Lets the user pick the news text size; the checked radio button's position in its group is the
 * value that gets stored.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melberex.rescue.R;
import com.jsecode.library.helper.SharedPreferencesHelper;

/**
 * 字体大小: five sizes, 0 (smallest) to 4 (largest); the choice is stored at once as "text_size",
 * which NewsDetail reads (default 2).
 */
public class TextSizeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);
        setTitle("字体大小");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        final RadioGroup group = (RadioGroup) findViewById(R.id.rg_text_size);
        int textSize = SharedPreferencesHelper.getDefaultInstance(this).getInt("text_size", 2);
        ((RadioButton) group.getChildAt(textSize)).setChecked(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is a view id, and indexOfChild turns it back into a number from 0 to
                // 4.
                SharedPreferencesHelper.getDefaultInstance(TextSizeActivity.this)
                        .putInt("text_size", group.indexOfChild(findViewById(checkedId)));
            }
        });
    }
}
