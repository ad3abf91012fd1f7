/*
 * Checks three JYSDK behaviours under Robolectric: the runtime permission request and how its
 * answer reaches a PermissionListener, the UUID that getUUID returns, and the intent that
 * restartApp starts. The permission test drives the request through the shadow activity. It reads
 * the permission names from the started request intent and feeds a crafted answer back with
 * receiveResult. It then grants both permissions on the shadow application to reach the path that
 * answers without asking.
 */
package com.synono.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.synono.game.sdk.listener.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndIdTest {

    // The system's permission request/answer extras (hidden PackageManager constants).
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void permissionDeniedThenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // The listener records each callback as a string, so the test compares the exact order and
        // content of answers; denied names are formatted with Arrays.toString.
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onSuccess() {
                results.add("granted");
            }

            @Override
            public void onFailure(String[] denied) {
                results.add("denied " + Arrays.toString(denied));
            }
        };

        // The system asks the user; storage is refused.
        JYSDK.getInstance().requsetPermission(activity, listener);
        // The request appears as an activity started for result; its NAMES extra must list phone
        // state and then storage, and the answer's result array is matched to that order position
        // by position.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(names));
        // Answers index 0 granted and index 1 denied, so only WRITE_EXTERNAL_STORAGE must come
        // back in onFailure, and onSuccess must not fire as well.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra(RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertEquals("[denied [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]]", results.toString());

        // Once both are granted the listener hears success without asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second assertion expects exactly one entry, so a leftover from the first round would
        // make it fail.
        results.clear();
        JYSDK.getInstance().requsetPermission(activity, listener);
        // No answer is fed back this time, so the success must arrive from the call itself, with
        // no new request needed.
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void uuidIsStableAcrossCalls() {
        String first = JYSDK.getInstance().getUUID(RuntimeEnvironment.getApplication());
        // Lowercase hex in 8-4-4-4-12 groups, the java.util.UUID string form.
        assertTrue(first.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // A second call with the same Context must give the same string, not a newly generated
        // one.
        assertEquals(first, JYSDK.getInstance().getUUID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void restartAppStartsTheLauncherActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JYSDK.restartApp(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("demo.MainActivity", started.getComponent().getClassName());
        // restartApp must set FLAG_ACTIVITY_CLEAR_TOP; masking checks that one flag whatever other
        // flags are set with it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
