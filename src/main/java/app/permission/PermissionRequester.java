package app.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.synono.game.sdk.base.check.PermissionFragment;
import com.synono.game.sdk.base.utils.PermissionUtils;

import java.util.List;

/**
 * Wraps a headless PermissionFragment attached to the activity. Call withPermissions before
 * request so that permissions is set when it is read.
 */
public class PermissionRequester {

    public PermissionFragment fragment;//对应权限请求的Fragment
    public Activity activity;
    public String[] permissions;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        fragment = getOrCreateFragment(activity);
    }

    /**
     * Find or create an instance of PermissionFragment from the activity
     *
     * @param activity The activity that fragment will be attached to
     */
    public static PermissionFragment getOrCreateFragment(Activity activity) {
        PermissionFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = new PermissionFragment();

            FragmentManager fragmentManager = activity.getFragmentManager();

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions applies it at once, so the next findFragment
            // lookup under the same tag finds it and no second fragment is added.
            fragmentManager.beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    /**
     * Find the PermissionFragment that was previously added to the activity by its tag.
     *
     * @param activity the activity in which the fragment wil be searched
     * @return The found fragment or null if the fragment could not be found
     */
    public static PermissionFragment findFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag must match the one used when adding in getOrCreateFragment.
        return (PermissionFragment) fragmentManager.findFragmentByTag("PermissionHelper");
    }

    public PermissionRequester withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * PermissionRequester  的启动  执行中转  返回结果
     *
     * @param callback 权限申请的回调
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void request(final PermissionUtils.PermissionCallback callback) {
        // The callback is set first so the fragment can report on it once the system answers.
        fragment.setCallback(callback);
        //非Android 6.0以上，不需要动态申请，直接回调成功
        if (!PermissionUtils.needsRuntimePermission()) {
            callback.onSuccess();
            return;
        }
        //求没有被授权的权限
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(activity, permissions);
        //如果 有权限没被授权 → 进入申请权限
        if (deniedPermissions.size() > 0) {
            // Only the permissions not yet granted are requested. If none are missing, the
            // callback succeeds at once.
            fragment.requestPermission(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]));
        } else {
            callback.onSuccess();
        }
    }


}
