package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for runtime permission checks, used by PermissionRequester.
 */
public class PermissionUtils2 {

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
        List<String> deniedPermissions = new ArrayList<>();
        // An empty input gives an empty list, which request treats as all granted.
        if (permissions.length == 0) {
            return deniedPermissions;
        }
        for (String permission : permissions) {
            //-1  权限没有被授权
            //                    0  拥有权限
            int checkSelfPermission = context.checkPermission(permission, Process.myPid(), Process.myUid());
            //获取没有被用户授权的权限添加
            if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public interface PermissionCallback {
        //申请成功
        void onSuccess();

        //申请失败
        void onFailure(String[] deniedPermissions);
    }

}
