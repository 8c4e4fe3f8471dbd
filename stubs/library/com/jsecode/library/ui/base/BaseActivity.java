/*
 * Stand-in for the maker's helper library (com.jsecode.library): the base of the app's screens.
 * It starts screens carrying data items and gives them back in order, asks for runtime
 * permissions, and can finish every live screen built on it.
 */
package com.jsecode.library.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.jsecode.library.permission.PermissionResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private static final String TRANSFER_COUNT = "transfer_count";
    private static final String TRANSFER_ITEM = "transfer_item_";
    private static final int PERMISSION_REQUEST = 0x7f00;
    private static final List<BaseActivity> liveActivities = new ArrayList<>();

    protected Context mContext;
    private PermissionResult permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        liveActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        liveActivities.remove(this);
        super.onDestroy();
    }

    /** Finishes every live screen built on this class. */
    public static void clearActivity() {
        for (BaseActivity activity : new ArrayList<>(liveActivities)) {
            activity.finish();
        }
    }

    public void showActivity(Class<?> cls, Object... data) {
        startActivity(transferIntent(this, cls, data));
    }

    /** An intent for cls carrying the data items (Strings, Parcelables, Serializables) in order. */
    public static Intent transferIntent(Context context, Class<?> cls, Object... data) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putInt(TRANSFER_COUNT, data.length);
        for (int i = 0; i < data.length; i++) {
            if (data[i] instanceof Parcelable) {
                bundle.putParcelable(TRANSFER_ITEM + i, (Parcelable) data[i]);
            } else {
                bundle.putSerializable(TRANSFER_ITEM + i, (Serializable) data[i]);
            }
        }
        intent.putExtras(bundle);
        return intent;
    }

    /** The data items that showActivity put into the intent, in order; empty when there are none. */
    public List<Object> getTransferDataBundle(Intent intent) {
        List<Object> data = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            for (int i = 0; i < bundle.getInt(TRANSFER_COUNT); i++) {
                data.add(bundle.get(TRANSFER_ITEM + i));
            }
        }
        return data;
    }

    /**
     * True when every permission is granted; otherwise asks for them and later calls granted() or
     * denied() on result. The message is the reason to show when asking.
     */
    public boolean checkPermission(PermissionResult result, String message, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        permissionResult = result;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionResult == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionResult.granted();
        } else {
            permissionResult.denied();
        }
        permissionResult = null;
    }
}
