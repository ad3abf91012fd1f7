// Stand-in helper shared by the ad SDK stand-ins (CSJ, GDT, KS, TopOn, Ohayoo mediation): the plain
// placeholder ad (a solid-coloured view with the word "AD") and the posting of their callbacks to
// the main looper. It is not part of any SDK.
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {

    /** How long a splash, interstitial or video placeholder shows before it ends by itself. */
    public static final long SHOW_MS = 300;

    private PlaceholderAd() {
    }

    /** The placeholder view; a click on it runs onClick. */
    public static TextView view(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F7FBF);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    /** Runs the steps in order on the main looper. */
    public static void post(Runnable... steps) {
        postDelayed(0, steps);
    }

    /** Runs the steps in order on the main looper after delayMs. */
    public static void postDelayed(long delayMs, final Runnable... steps) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Runnable step : steps) {
                    step.run();
                }
            }
        }, delayMs);
    }

    /**
     * Puts a placeholder into the container (the activity's content when container is null) and
     * runs onShow; after SHOW_MS it takes the view away and runs the end steps.
     */
    public static void showFor(Activity activity, ViewGroup container, Runnable onShow,
            Runnable onClick, final Runnable... end) {
        final ViewGroup parent = container != null
                ? container : activity.findViewById(android.R.id.content);
        final View view = view(activity, onClick);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onShow.run();
        postDelayed(SHOW_MS, new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
                for (Runnable step : end) {
                    step.run();
                }
            }
        });
    }
}
