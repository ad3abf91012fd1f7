/*
 * Asks for the SDK's two fixed permissions through PermissionRequester and passes the answer to
 * the caller's PermissionListener, logging each outcome on the way. It also defines
 * PermissionCallback, the result interface that PermissionFragment shares. There are also static
 * helpers: a version check for API 23 and up, and a filter that keeps only the permissions the
 * current process does not hold.
 */
package com.synono.game.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.synono.game.sdk.listener.PermissionListener;

import app.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请：SDK需要的危险权限（设备信息、存储），经PermissionRequester申请，结果交给PermissionListener。
 */
public class PermissionUtils {

    /**
     * Every requsetPermission call asks for this fixed set, and callers cannot pass their own.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns right after starting the request. The answer arrives later through the anonymous
     * callback below.
     */
    public static void requsetPermission(Activity activity, final PermissionListener permissionListener) {
        new PermissionRequester(activity)
                .withPermissions(PERMISSIONS)
                .request(new PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("权限申请成功");
                        // permissionListener is called without a null check, so callers must pass
                        // a listener.
                        permissionListener.onSuccess();
                    }

                    @Override
                    public void onFailure(String[] deniedPermissions) {
                        LogUtils.e("权限申请被拒绝：" + Arrays.toString(deniedPermissions));
                        // The refused permissions are passed on unchanged after being logged.
                        permissionListener.onFailure(deniedPermissions);
                    }
                });
    }

    // Static helpers for runtime permission checks, used by PermissionRequester.
    //不同的Android版本去适配权限
    public static boolean needsRuntimePermission() {
        //android 版本大于等于23采用动态权限申请
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 描述 : 获取没有被授权的权限  →   申请权限  之前执行
     *
     * @param context     上下文
     * @param permissions 权限组
     *                    -1  权限没有被授权
     *                    0  拥有权限
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        // The input order is kept in the result.
        List<String> deniedPermissions = new ArrayList<>();
        // An empty input gives an empty list, which request treats as all granted.
        if (permissions.length == 0) {
            return deniedPermissions;
        }
        // A permission listed twice and refused appears twice in the result.
        for (String permission : permissions) {
            //-1  权限没有被授权
            //                    0  拥有权限
            int checkSelfPermission = context.checkPermission(permission, Process.myPid(), Process.myUid());
            //获取没有被用户授权的权限添加
            if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                // Only PERMISSION_DENIED is collected, and any other result counts as held.
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Implemented by the anonymous callback in requsetPermission and held by PermissionFragment,
     * which calls onFailure with only the refused permissions.
     */
    public interface PermissionCallback {
        //申请成功
        void onSuccess();

        //申请失败
        void onFailure(String[] deniedPermissions);
    }
}
