package com.synono.game.sdk.base.utils;

import android.Manifest;
import android.app.Activity;

import com.synono.game.sdk.listener.PermissionListener;

import app.permission.PermissionRequester;
import app.permission.PermissionUtils2;

import java.util.Arrays;

/**
 * 权限申请：SDK需要的危险权限（设备信息、存储），经PermissionRequester申请，结果交给PermissionListener。
 */
public class PermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requsetPermission(Activity activity, final PermissionListener permissionListener) {
        new PermissionRequester(activity)
                .withPermissions(PERMISSIONS)
                .request(new PermissionUtils2.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("权限申请成功");
                        permissionListener.onSuccess();
                    }

                    @Override
                    public void onFailure(String[] deniedPermissions) {
                        LogUtils.e("权限申请被拒绝：" + Arrays.toString(deniedPermissions));
                        permissionListener.onFailure(deniedPermissions);
                    }
                });
    }
}
