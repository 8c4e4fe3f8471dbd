/*
 * Shows the user's settings: their name, an auto-login switch, a push switch and rows that open
 * other settings screens or log out. onCreateView binds the views and calls initView, which loads
 * the two switches from shared preferences and then attaches listeners that write each change
 * back. Row clicks come through onClick, which the view binder wires for each of the five rows.
 * Logging out clears the stored auto-login flag and password before opening the login screen and
 * closing the host activity.
 */
package com.melberex.rescue.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.ui.activities.ChangePwdActivity;
import com.melberex.rescue.ui.activities.LoginActivity;
import com.melberex.rescue.ui.activities.PushSettingActivity;
import com.melberex.rescue.ui.activities.TextSizeActivity;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.Logger;
import com.umeng.analytics.MobclickAgent;

public class SettingFragment extends BaseFragment {

    @Bind(R.id.ll_change_password)
    LinearLayout mLlChangePassword;
    @Bind(R.id.ll_text_size_setting)
    LinearLayout mLlTextSizeSetting;
    @Bind(R.id.ll_push_setting)
    LinearLayout mLlPushSetting;
    @Bind(R.id.ll_about)
    LinearLayout mLlAbout;
    @Bind(R.id.ll_logout)
    LinearLayout mLlLogout;
    @Bind(R.id.cb_auto_login_switch)
    CheckBox mCbAutoLoginSwitch;
    @Bind(R.id.cb_push_switch)
    CheckBox mCbPushSwitch;
    @Bind(R.id.tv_name)
    TextView mTvName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before initView, which reads every bound field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    void initView() {
        mTvName.setText(MyApplication.getInstance().getName());
        // Both switches default to off when the preference has never been written.
        boolean autologin = SharedPreferencesHelper.getDefaultInstance(
                getActivity()).getBoolean("auto_login", false);
        if (autologin){
            mCbAutoLoginSwitch.setChecked(true);
        }else {
            mCbAutoLoginSwitch.setChecked(false);
        }
        boolean isPush = SharedPreferencesHelper.getDefaultInstance(
                getActivity()).getBoolean("pref_push", false);
        if (isPush){
            mCbPushSwitch.setChecked(true);
            // The push settings row is shown only when push was on as this view was built;
            // toggling the switch later saves the preference but leaves the row as it is until the
            // view is rebuilt.
            mLlPushSetting.setVisibility(View.VISIBLE);
        }else {
            mCbPushSwitch.setChecked(false);
            mLlPushSetting.setVisibility(View.GONE);
        }
        // Listeners are attached after the initial setChecked calls, so loading the stored state
        // does not write it straight back to preferences.
        mCbAutoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesHelper.getDefaultInstance(
                        getActivity()).putBoolean("auto_login", isChecked);
            }
        });
        mCbPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesHelper.getDefaultInstance(
                        getActivity()).putBoolean("pref_push", isChecked);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.ll_change_password, R.id.ll_text_size_setting, R.id.ll_push_setting,
             R.id.ll_about, R.id.ll_logout})
    public void onClick(View view) {
        // The ll_about row has no case here, so its clicks reach this method and match nothing.
        switch (view.getId()) {
            case R.id.ll_change_password:
                showActivity(ChangePwdActivity.class);
                break;
            case R.id.ll_text_size_setting:
                showActivity(TextSizeActivity.class);
                break;
            case R.id.ll_push_setting:
                showActivity(PushSettingActivity.class);
                break;
            case R.id.ll_logout:
                // Both stored login values are cleared before LoginActivity opens, and finishing
                // the host activity keeps the back button from returning to this screen.
                SharedPreferencesHelper.getDefaultInstance(getActivity())
                        .putBoolean("auto_login", false);
                SharedPreferencesHelper.getDefaultInstance(getActivity()).putString("login_password", "");
                showActivity(LoginActivity.class);
                getActivity().finish();
                break;
        }

    }
}
