/*
 * Lets the user assemble search filters (a keyword box, a time window set either by preset check
 * boxes or by two picked dates, a group of property boxes and a group of source boxes) and turns
 * them into a JSON array of condition objects that is passed on to SearchResultActivity. onCreate
 * binds the views, then init wires listeners that keep the two kinds of time input mutually
 * exclusive: checking a preset clears the others and the dates, and setting a date unchecks every
 * preset. The confirm click validates each group in turn, builds one condition per group with the
 * get...SelectionJson helpers and joins them in a fixed order.
 */
package com.melberex.rescue.ui.activities;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melberex.rescue.R;
import com.jsecode.library.utils.DateUtils;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;

import java.util.Calendar;
import java.util.Date;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.cb_all)
    CheckBox mCbAll;
    @Bind(R.id.cb_1d)
    CheckBox mCb1d;
    @Bind(R.id.cb_2d)
    CheckBox mCb2d;
    @Bind(R.id.cb_3d)
    CheckBox mCb3d;
    @Bind(R.id.cb_1w)
    CheckBox mCb1w;
    /**
     * Filled in init after binding; groups the five time presets so the exclusivity listener and
     * uncheckAll can loop over them, and stays null until init runs.
     */
    CheckBox[] cbTimes;
    @Bind(R.id.cb_positive)
    CheckBox mCbPositive;
    @Bind(R.id.cb_neutral)
    CheckBox mCbNeutral;
    @Bind(R.id.cb_negative)
    CheckBox mCbNegative;
    /**
     * Unlike the time presets, the property boxes get no change listener, so any combination may
     * be checked; confirming requires at least one.
     */
    CheckBox[] cbProperties;
    @Bind(R.id.cb_1)
    CheckBox mCb1;
    @Bind(R.id.cb_2)
    CheckBox mCb2;
    @Bind(R.id.cb_3)
    CheckBox mCb3;
    @Bind(R.id.cb_4)
    CheckBox mCb4;
    @Bind(R.id.cb_5)
    CheckBox mCb5;
    @Bind(R.id.cb_6)
    CheckBox mCb6;
    @Bind(R.id.cb_7)
    CheckBox mCb7;
    @Bind(R.id.cb_8)
    CheckBox mCb8;
    CheckBox[] cbSources;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Not bound through ButterKnife: init looks it up by id, so it is null until init runs.
     */
    EditText mEtSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before init, which dereferences the bound fields straight away.
        ButterKnife.bind(this);
        init();

    }

    void init() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint("请输入搜索关键词搜索");
        mEtSearch.setVisibility(View.VISIBLE);
        // Shows a clear icon at the right edge while the box holds text and removes the icon when
        // the text becomes empty.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    final Drawable myImage = getResources().getDrawable(R.mipmap.btn_qingchu);
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, myImage, null);
                    mEtSearch.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Index 2 of the compound drawables is the right-hand slot, the one
                            // set just above.
                            Drawable drawable = mEtSearch.getCompoundDrawables()[2];
                            //如果右边没有图片，不再处理
                            if (drawable == null)
                                return false;
                            //如果不是抬起事件，不再处理
                            if (event.getAction() != MotionEvent.ACTION_UP)
                                return false;
                            // The icon covers the rightmost icon-width pixels inside the right
                            // padding; for example, with width 500, padding 20 and a 40-pixel
                            // icon, a lift at x greater than 440 clears the text. Clearing
                            // triggers afterTextChanged with length 0, which removes the icon
                            // again.
                            if (event.getX() > mEtSearch.getWidth()
                                    - mEtSearch.getPaddingRight()
                                    - drawable.getIntrinsicWidth()) {
                                mEtSearch.setText("");
                            }
                            // Returning false leaves the event to the EditText itself, so ordinary
                            // taps still focus the field and move the cursor.
                            return false;
                        }
                    });
                }
            }
        });
        mCbAll.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb1d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb2d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb3d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb1w.setOnCheckedChangeListener(onCheckedChangeListener);
        cbTimes = new CheckBox[]{mCbAll, mCb1d, mCb2d, mCb3d, mCb1w};
        cbProperties = new CheckBox[]{mCbPositive, mCbNeutral, mCbNegative};
        cbSources = new CheckBox[]{mCb1, mCb2, mCb3, mCb4, mCb5, mCb6, mCb7, mCb8};

        mTvStartTime.addTextChangedListener(textWatcher);
        mTvEndTime.addTextChangedListener(textWatcher);
    }

    /**
     * Shared by the five time presets. When a box becomes checked, both date fields are emptied so
     * that a preset and a typed range are never set together.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mTvStartTime.setText("");
                mTvEndTime.setText("");
            }
            // Listeners come off first because setChecked fires a box's listener; without this,
            // each box unchecked in the loop would re-enter this method.
            clearCheckedChangeListener(cbTimes);

            for (CheckBox cb : cbTimes) {
                // Checking a box unchecks the other four. Unchecking a box calls setChecked(false)
                // on all five, which leaves them unchecked. So at most one preset is ever checked,
                // and none may be.
                if (buttonView.getId() != cb.getId() || !isChecked) {
                    cb.setChecked(false);
                }
            }

            addCheckedChangeListener(cbTimes);
        }
    };

    /**
     * Attached to both date fields: as soon as either holds a date, every preset box is unchecked,
     * so the typed range becomes the time filter. Emptying a date changes nothing here.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                uncheckAll(cbTimes);
            }
        }
    };

    /**
     * Always pair with addCheckedChangeListener, or the boxes lose their exclusivity.
     */
    void clearCheckedChangeListener(CheckBox[] list) {
        for (CheckBox cb : list) {
            cb.setOnCheckedChangeListener(null);

        }
    }

    void addCheckedChangeListener(CheckBox[] list) {
        for (CheckBox cb : list) {
            cb.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Detaches the listeners while unchecking, so onCheckedChangeListener does not run once per
     * box.
     */
    void uncheckAll(CheckBox[] list) {
        clearCheckedChangeListener(list);
        for (CheckBox cb : list) {
            cb.setChecked(false);
        }
        addCheckedChangeListener(list);
    }

    /**
     * Dispatches the three views given click handlers in the view binder: the date fields open a
     * picker, and the confirm button builds and sends the query.
     */
    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                showDateSelector(mTvStartTime);
                break;
            case R.id.tv_end_time:
                showDateSelector(mTvEndTime);
                break;

            case R.id.btn_confirm:
                String selectionTime;
                String startTime;
                String endTime;

                String startTimeTemp = mTvStartTime.getText().toString();
                String endTimeTemp = mTvEndTime.getText().toString();
                // With both dates empty, one preset must be checked; if none is, a toast is shown
                // and nothing is launched.
                if (TextUtils.isEmpty(startTimeTemp) && TextUtils.isEmpty(endTimeTemp)) {
                    if (!mCbAll.isChecked() && !mCb1d.isChecked() && !mCb2d.isChecked() && !mCb3d.isChecked() && !mCb1w.isChecked()) {
                        toast("请选择时间");
                        return;
                    }
                    // The all preset leaves selectionTime null, so no time condition is added to
                    // the final array.
                    if (mCbAll.isChecked()) {
                        selectionTime = null;
                    } else {
                        startTime = null;
                        endTime = null;
                        if (mCb1d.isChecked()) {
                            // Ranges end today. 1d is today only, 2d starts today-1, 3d starts
                            // today-2, and 1w starts today-6, which is 7 days.
                            startTime = DateUtils.getDate(new Date());
                            endTime = startTime;
                        } else if (mCb2d.isChecked()) {
                            startTime = DateUtils.getDate(DateUtils.addDay(new Date(), -1));
                            endTime = DateUtils.getDate(new Date());
                        } else if (mCb3d.isChecked()) {
                            startTime = DateUtils.getDate(DateUtils.addDay(new Date(), -2));
                            endTime = DateUtils.getDate(new Date());
                        } else if (mCb1w.isChecked()) {
                            startTime = DateUtils.getDate(DateUtils.addDay(new Date(), -6));
                            endTime = DateUtils.getDate(new Date());
                        }
                        // The earlier check and the all case leave one of the four day presets
                        // checked, so exactly one branch above ran and both ends are set; the
                        // value is start and end joined by a pipe.
                        selectionTime = getTimeSelectionJson(startTime + "|" + endTime);
                        Logger.d(SearchActivity.class.getSimpleName(), startTime + "|" + endTime);
                    }
                } else {
                    // Once either date is typed, both are required and the presets are not
                    // consulted; the text watcher has already unchecked them.
                    if (TextUtils.isEmpty(startTimeTemp)) {
                        toast("请选择开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(endTimeTemp)) {
                        toast("请选择结束时间");
                        return;
                    }
                    selectionTime = getTimeSelectionJson(startTimeTemp + "|" + endTimeTemp);
                }
                if (!mCbPositive.isChecked() && !mCbNeutral.isChecked() && !mCbNegative.isChecked()) {
                    toast("请选择属性");
                    return;
                }
                // Each checked property appends its code and a comma in a fixed order; for
                // example, positive plus negative gives 1,-1, once the trailing comma is cut
                // below.
                StringBuffer sbProperty = new StringBuffer();
                if (mCbPositive.isChecked()) {
                    sbProperty.append("1,");
                }
                if (mCbNeutral.isChecked()) {
                    sbProperty.append("0,");
                }
                if (mCbNegative.isChecked()) {
                    sbProperty.append("-1,");
                }
                String selectProperty = sbProperty.toString();
                // The check above guarantees at least one code was appended, so the string ends in
                // a comma here and the cut always runs.
                if (selectProperty.lastIndexOf(",") == selectProperty.length() - 1) {
                    selectProperty = selectProperty.substring(0, selectProperty.length() - 1);
                }
                selectProperty = getPropertySelectionJson(selectProperty);

                if (!mCb1.isChecked() && !mCb2.isChecked() && !mCb3.isChecked() && !mCb4.isChecked() && !mCb5.isChecked() && !mCb6.isChecked() && !mCb7.isChecked() && !mCb8.isChecked()) {
                    toast("请选择来源");
                    return;
                }
                // Sources are coded 1 to 8 by box, so checking boxes 2 and 5 gives 2,5 after the
                // same trailing-comma cut.
                StringBuffer sbSource = new StringBuffer();
                if (mCb1.isChecked()) {
                    sbSource.append("1,");
                }
                if (mCb2.isChecked()) {
                    sbSource.append("2,");
                }
                if (mCb3.isChecked()) {
                    sbSource.append("3,");
                }
                if (mCb4.isChecked()) {
                    sbSource.append("4,");
                }
                if (mCb5.isChecked()) {
                    sbSource.append("5,");
                }
                if (mCb6.isChecked()) {
                    sbSource.append("6,");
                }
                if (mCb7.isChecked()) {
                    sbSource.append("7,");
                }
                if (mCb8.isChecked()) {
                    sbSource.append("8,");
                }
                String selectSource = sbSource.toString();
                if (selectSource.lastIndexOf(",") == selectSource.length() - 1) {
                    selectSource = selectSource.substring(0, selectSource.length() - 1);
                }
                selectSource = getSourceSelectionJson(selectSource);

                String selectKeyword = null;
                // Keywords are the trimmed text split on single spaces, and empty pieces from
                // repeated spaces are skipped; for example, fire followed by two spaces and flood
                // splits into fire, an empty piece and flood, and becomes fire|flood.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    String[] strs = mEtSearch.getText().toString().trim().split(" ");
                    if (strs.length > 0) {
                        StringBuffer sbKeyword = new StringBuffer();
                        for (String str : strs) {
                            if (!TextUtils.isEmpty(str.trim())) {
                                sbKeyword.append(str + "|");
                            }
                        }
                        selectKeyword = sbKeyword.toString();
                        // The text was trimmed and is non-empty, so its first piece is non-empty
                        // and the trailing pipe is always there to cut.
                        if (selectKeyword.lastIndexOf("|") == selectKeyword.length() - 1) {
                            selectKeyword = selectKeyword.substring(0, selectKeyword.length() - 1);
                        }
                        selectKeyword = getKeywordSelectionJson(selectKeyword);
                    }
                }
                // Conditions are joined in keyword, time, property, source order, skipping null or
                // empty ones. Property and source are always present by now, so with no keyword
                // and the all preset the result is [{level condition},{source condition}].
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(selectKeyword)) {
                    sb.append(selectKeyword + ",");
                }
                if (!TextUtils.isEmpty(selectionTime)) {
                    sb.append(selectionTime + ",");
                }
                if (!TextUtils.isEmpty(selectProperty)) {
                    sb.append(selectProperty + ",");
                }
                if (!TextUtils.isEmpty(selectSource)) {
                    sb.append(selectSource + ",");
                }
                String selectJson = sb.toString();
                if (selectJson.lastIndexOf(",") == selectJson.length() - 1) {
                    selectJson = selectJson.substring(0, selectJson.length() - 1);
                }

                // The bracketed array is the value passed to SearchResultActivity through
                // showActivity.
                selectJson = "[" + selectJson + "]";
                Logger.d(SearchActivity.class.getSimpleName(), "======2 " + selectJson);

                showActivity(SearchResultActivity.class, selectJson);
                break;
        }

    }

    /**
     * Opens the picker on the date currently shown in tv, parsed as yyyy-MM-dd, or on today's date
     * when tv is empty.
     */
    private void showDateSelector(final TextView tv) {
        Calendar c = Calendar.getInstance();
        String dateStr = tv.getText().toString();
        if (!TextUtils.isEmpty(dateStr)) {
            Date d = DateUtils.StringToDate(dateStr, "yyyy-MM-dd");
            c.setTime(d);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String mYear = String.valueOf(year);
                String mMonth = String.valueOf(monthOfYear + 1);// 月份是从0开始的
                if (mMonth.length() == 1) {
                    mMonth = "0" + mMonth;
                }
                String mDay = String.valueOf(dayOfMonth);
                if (mDay.length() == 1) {
                    mDay = "0" + mDay;
                }
                // Zero-padding keeps the yyyy-MM-dd shape that the parse above expects when the
                // picker is reopened; for example, month index 2 and day 5 become 03 and 05.
                // Setting the text also fires textWatcher, which unchecks the preset boxes.
                tv.setText(mYear + "-" + mMonth + "-" + mDay);
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        dialog.show();
    }

    /**
     * Builds the condition on pub_time; time is two dates joined by a pipe, start first, and op
     * and fieldType are fixed values that are passed through unchanged.
     */
    String getTimeSelectionJson(String time) {
        return "{\"columnName\":\"pub_time\",\"op\":12,\"value\":\"" + time + "\",\n" +
                "\"fieldType\":2}";
    }

    /**
     * Keyword condition on title and content joined by a space. The value is the "|"-separated
     * keywords wrapped in parentheses, written as a JSON string so that quotes in them stay text.
     */
    String getKeywordSelectionJson(String keyword) {
        // For the keywords fire|flood, the value written is the JSON string (fire|flood), with the
        // parentheses added here.
        return "{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":" + GsonUtils.toJson("(" + keyword + ")") + ",\"columnComplex\":true,\"valueType\":1}";
    }

    /**
     * Condition on level_id; properties is the comma list built in onClick, such as 1,0,-1, placed
     * as a JSON string value.
     */
    String getPropertySelectionJson(String properties) {
        return "{\"columnName\":\"level_id\",\"op\":8,\"value\":\"" + properties + "\"}";
    }

    /**
     * Same shape as the property condition but on source_id, taking the source code list built in
     * onClick, such as 1,3.
     */
    String getSourceSelectionJson(String source) {
        return "{\"columnName\":\"source_id\",\"op\":8,\"value\":\"" + source + "\"}";
    }
}
