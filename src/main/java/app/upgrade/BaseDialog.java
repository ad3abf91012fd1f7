/*
 * Base dialog that keeps the given context and can be closed neither with the back key nor by
 * touching outside it once created.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class BaseDialog extends Dialog{

    public Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Activity activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are set after super.onCreate, so every subclass inherits a dialog the user can only
        // leave through its own buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
