/*
 * A two-button confirmation dialog built from a Builder. The constructor inflates the named
 * layout, copies the title, message and button texts into the views, and listens for clicks on
 * both buttons. A click runs the Builder's listener for that button, if set, and then dismisses
 * the dialog.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.game.sdk.base.utils.ResourcesUtil;

/**
 * 确认弹窗：标题、内容和两个按钮。点击按钮先执行对应的监听，再关闭弹窗。
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so onClick reads the listeners at click time; setter calls made after create change
     * which listener runs, but not the texts already shown.
     */
    public Builder builder;
    /**
     * Held as fields so onClick can tell by identity which button was pressed.
     */
    public Button negativeButton;
    public Button positiveButton;

    public ConfirmDialog(Context context, Builder builder) {
        super(context, ResourcesUtil.getStyleId(context, "jy_sdk_dialog"));
        this.builder = builder;
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(ResourcesUtil.getLayoutId(context, "jy_sdk_confirm_dialog"));

        ((TextView) findViewById(ResourcesUtil.getViewID(context, "confirmTitleTv"))).setText(builder.title);
        ((TextView) findViewById(ResourcesUtil.getViewID(context, "confirmMessageTv"))).setText(builder.message);
        negativeButton = findViewById(ResourcesUtil.getViewID(context, "confirmNegativeBtn"));
        positiveButton = findViewById(ResourcesUtil.getViewID(context, "confirmPositiveBtn"));
        negativeButton.setText(builder.negativeText);
        positiveButton.setText(builder.positiveText);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the positive button, including the negative one, selects the
        // negative listener.
        View.OnClickListener listener = view == positiveButton ? builder.positiveListener : builder.negativeListener;
        if (listener != null) {
            listener.onClick(view);
        }
        // Runs after the listener, so the listener sees the dialog still showing; with no listener
        // the click only dismisses.
        dismiss();
    }

    /**
     * Setters return the Builder for chaining; each create call builds a new dialog that shares
     * this Builder.
     */
    public static class Builder {

        public Activity activity;
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public View.OnClickListener negativeListener;
        public View.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ConfirmDialog create() {
            // The stored Activity serves as the dialog's Context.
            return new ConfirmDialog(activity, this);
        }
    }
}
