/*
 * Headless fragment that asks the system for runtime permissions and reports the outcome to a
 * PermissionUtils.PermissionCallback. setCallback must be called before the user answers.
 * requestPermission opens the system dialog, and onRequestPermissionsResult turns the answers into
 * a single success or a single failure that carries the refused permissions.
 */
package com.synono.game.sdk.base.check;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.synono.game.sdk.base.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的权限申请Fragment：向系统申请权限，并把结果交给PermissionCallback。
 */
public class PermissionFragment extends Fragment {

    /**
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x4A59;

    private PermissionUtils.PermissionCallback callback;

    public void setCallback(PermissionUtils.PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * 申请权限
     *
     * @param activity    当前Activity
     * @param permissions 还没有被授权的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(Activity activity, String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If no callback has been set, the result is dropped without notice.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // 收集被拒绝的权限：全部授权回调成功，否则回调失败并带上被拒绝的权限
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as refused. For example,
            // two permissions with one GRANTED result give a failure holding only the second
            // permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onSuccess();
        } else {
            callback.onFailure(denied.toArray(new String[denied.size()]));
        }
    }
}
