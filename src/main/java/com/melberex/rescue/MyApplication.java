/*
 * Application subclass that acts as a process-wide singleton. onCreate stores the instance for
 * getInstance. Only in the process whose name equals the package name does it set up the image
 * loader, push and analytics, build the shared DisplayImageOptions, register itself for activity
 * lifecycle callbacks and register two broadcast receivers. The lifecycle callbacks keep
 * mCreatedActivities, newest first, with a state for each activity, and exitAllActivity finishes
 * every entry. The session strings are plain fields that other code sets and reads; BaseReq copies
 * the token into each new request, and a relogin_action broadcast shows a toast and opens
 * LoginActivity.
 */
package com.melberex.rescue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melberex.rescue.ui.activities.LoginActivity;
import com.melberex.rescue.ui.activities.WelcomeActivity;
import com.jsecode.library.ui.base.BaseActivity;
import com.jsecode.library.utils.DeviceUtils;
import com.jsecode.library.utils.Logger;
import com.jsecode.library.utils.PackageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {


    /**
     * Created on the first registerMessageReceiver call and reused on later calls; onTerminate
     * unregisters it only when it is non-null.
     */
    MessageReceiver mMessageReceiver;

    private String domain;
    /**
     * Read by BaseReq's initializer when a request object is built, so a token set afterwards does
     * not reach requests that already exist.
     */
    private String token;
    private String name;
    private String deviceID;
    /**
     * Assigned at the start of onCreate in every process, before the main-process check;
     * getInstance returns null until then.
     */
    private static MyApplication instance;
    /**
     * Built only in the main process, so getOptions returns null in any other process.
     */
    private DisplayImageOptions options;
    /**
     * Ordered newest first, since onActivityCreated uses offerFirst; an entry leaves when its
     * activity is destroyed or when exitAllActivity clears the list.
     */
    private LinkedList<ActivityInfo> mCreatedActivities = new LinkedList<>();

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(this, "========start" + System.currentTimeMillis());
        instance = this;
        // getProcessName returns null when no running process matches this pid, and the null check
        // then skips all of the setup below.
        String processName = getProcessName(this);
        // A secondary process of the same app has a name other than the bare package name, so only
        // the main process runs this setup.
        if (processName != null && processName.equals(PackageUtils.getPackageInfo(this).packageName)) {

            // Create global configuration and initialize ImageLoader with this
            // configuration
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            JPushInterface.init(getApplicationContext());
            MobclickAgent.setDebugMode(true);
            MobclickAgent.openActivityDurationTrack(true);
            registerMessageReceiver();
            // Callers share these options through getOptions. RGB_565 takes 2 bytes per pixel
            // against 4 for ARGB_8888, so a 1000x1000 image needs about 2 MB instead of 4 MB, on
            // top of the power-of-two downsampling.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_pic).showImageForEmptyUri(R.mipmap.error_pic).showImageOnFail(R.mipmap.error_pic)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    // The options hold one displayer: it rounds the corners, then fades in as
                    // FadeInBitmapDisplayer(1000) does (not for images from the memory cache).
                    .displayer(new RoundedBitmapDisplayer(20) {
                        @Override
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            // The rounded drawable is set first, so the fade that follows animates
                            // the image that is already rounded.
                            super.display(bitmap, imageAware, loadedFrom);
                            if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
                                FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 1000);
                            }
                        }
                    })
                    .build();
            // registerActivityLifecycleCallbacks exists from API level 14; below it no callbacks
            // arrive and mCreatedActivities stays empty.
            if (Build.VERSION.SDK_INT >= 14) {
                registerActivityLifecycleCallbacks(this);
            }
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); // 创建IntentFilter对象
            // Its onReceive only logs whether an active network is available; nothing else here
            // reacts to connectivity changes.
            NetworkReceiver receiver = new NetworkReceiver();
            registerReceiver(receiver, filter); // 用registerReceiver方法来注册广播接收者
        }
        Logger.e(this, "========end" + System.currentTimeMillis());
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; for example num
     * "12345" gives the URI tel:12345. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
     * started from the Application context.
     */
    public void doCall(String num){
        Intent phoneIntent =  new Intent("android.intent.action.DIAL", Uri.parse("tel:" + num));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Android calls onTerminate only in emulated processes, not on production devices, so this
     * unregistering cannot be relied on to run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Only broadcasters holding the JPUSH_MESSAGE permission reach the receiver, and the null
     * handler makes onReceive run on the main thread. Priority 1000 affects the delivery order of
     * ordered broadcasts only.
     */
    public void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("relogin_action");
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
        }
        registerReceiver(mMessageReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    /**
     * Adds an entry in STATE_CREATE at the head of the list; a null activity is ignored.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(MyApplication.class.getSimpleName(), "onActivityCreated:" + activity.toString());
            mCreatedActivities.offerFirst(new ActivityInfo(activity, ActivityInfo.STATE_CREATE));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(MyApplication.class.getSimpleName(), "onActivityStarted:" + activity.toString());
    }

    /**
     * Only activities already in the list get STATE_RESUME; one created before the callbacks were
     * registered has no entry and stays untracked.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(MyApplication.class.getSimpleName(), "onActivityResumed:" + activity.toString());
            ActivityInfo info = findActivityInfo(activity);
            if (info != null) {
                info.mState = ActivityInfo.STATE_RESUME;
                if (activity instanceof WelcomeActivity || activity instanceof LoginActivity) {
                } else {
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(MyApplication.class.getSimpleName(), "onActivityPaused:" + activity.toString());
    }

    /**
     * Marks the entry STOPPED, then scans the whole list. isBackground stays true only if every
     * entry is STOPPED, and the first entry in any other state sets it false and ends the loop.
     * For example [A STOPPED, B RESUME] gives false at B, while [A STOPPED] and an empty list give
     * true.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(MyApplication.class.getSimpleName(), "onActivityStopped:" + activity.toString());
            ActivityInfo info = findActivityInfo(activity);
            if (info != null) {
                info.mState = ActivityInfo.STATE_STOPPED;
            }
            boolean isBackground = true;
            Iterator<ActivityInfo> iterator = mCreatedActivities.iterator();
            while (iterator.hasNext()) {
                ActivityInfo activityInfo = iterator.next();
                if (activityInfo.mState == ActivityInfo.STATE_STOPPED) {
                    continue;
                }
                isBackground = false;
                break;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * remove(info) drops the exact entry found, since ActivityInfo does not override equals.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(MyApplication.class.getSimpleName(), "onActivityDestroyed:" + activity.toString());
            ActivityInfo info = findActivityInfo(activity);
            if (info != null) {
                mCreatedActivities.remove(info);
            }
        }
    }

    /**
     * Finishes every tracked activity and empties the list. Callbacks are detached during the loop
     * so that none can change the list while it is iterated. finish() destroys activities later,
     * so their destroy callbacks arrive after re-registration, find no entry and change nothing.
     */
    public void exitAllActivity() {
        if (mCreatedActivities != null) {
            unregisterActivityLifecycleCallbacks(this);
            Iterator<ActivityInfo> iterator = mCreatedActivities.iterator();
            while (iterator.hasNext()) {
                ActivityInfo activityInfo = iterator.next();
                if (activityInfo == null || activityInfo.mActivity == null) {
                    continue;
                }
                // An exception from one finish() is printed, and the loop goes on to the next
                // activity.
                try {
                    activityInfo.mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCreatedActivities.clear();
            registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Linear search comparing the wrapped activity with equals; returns the first match, or null
     * for a null activity or when nothing matches.
     */
    private ActivityInfo findActivityInfo(Activity activity) {
        if (activity != null && mCreatedActivities != null) {
            Iterator<ActivityInfo> iterator = mCreatedActivities.iterator();
            while (iterator.hasNext()) {
                ActivityInfo info = iterator.next();
                if (info != null && activity.equals(info.mActivity)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Looks for the running-process entry whose pid equals this process's pid; returns null when
     * the list is null or no entry matches.
     */
    private String getProcessName(Context context) {
        String procName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = procInfos.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo proInfo = iterator.next();
                if (proInfo.pid == android.os.Process.myPid() && proInfo.processName != null) {
                    procName = proInfo.processName;
                    break;
                }
            }
        }
        return procName;
    }

    /**
     * Pairs a tracked activity with its last recorded lifecycle state: STATE_NONE 0, STATE_CREATE
     * 1, STATE_RESUME 2, STATE_STOPPED 3.
     */
    static class ActivityInfo {
        Activity mActivity;
        int mState;
        public static final int STATE_NONE = 0;
        public static final int STATE_CREATE = STATE_NONE + 1;
        public static final int STATE_RESUME = STATE_CREATE + 1;
        public static final int STATE_STOPPED = STATE_RESUME + 1;

        ActivityInfo() {
            mActivity = null;
            mState = STATE_NONE;
        }

        ActivityInfo(Activity activity, int state) {
            mActivity = activity;
            mState = state;
        }
    }

    /**
     * Shows a long toast built from R.layout.custom_toast with the text in tv_msg. It sits at the
     * top with a y offset of a quarter of DeviceUtils.getHeight, so 1920 gives 480. A null text
     * shows as empty, since TextView.setText treats null as empty.
     */
    public void toast(CharSequence character) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText(character);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, DeviceUtils.getHeight(getApplicationContext()) / 4);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Inner class, so onReceive can call the outer getSystemService.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo(); // 获取活动网络连接信息
                // getActiveNetworkInfo returns null when no network is active, hence the null
                // check before isAvailable.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    Logger.d(MyApplication.class.getSimpleName(), "net is available");
                } else {
                    Logger.d(MyApplication.class.getSimpleName(), "net is not available");
                }
            }
        }
    }

    /**
     * On relogin_action it shows the "msg" extra as a toast, logs it, starts LoginActivity and
     * only then calls BaseActivity.clearActivity(). FLAG_ACTIVITY_NEW_TASK is needed because the
     * context given to a receiver registered on the Application is not an activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("relogin_action".equals(intent.getAction())) {
                toast(intent.getStringExtra("msg"));
                Logger.d(MyApplication.class.getSimpleName(), intent.getStringExtra("msg"));
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
                BaseActivity.clearActivity();
            }
        }
    }
}
