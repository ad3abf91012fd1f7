/*
 * Button that fills a translucent bar from its left edge in proportion to progress, then draws its
 * normal content. setProgress stores the value and invalidate asks for a redraw, where onDraw
 * paints the bar and then the button.
 */
package com.synono.game.sdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带下载进度的按钮：在文字后面按百分比画出进度条。
 */
public class ProgressButton extends Button {

    private int progress;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent red keeps the red "NN%" text readable on top of it.
        progressPaint.setColor(0x33FC524D);
    }

    /**
     * 设置进度
     *
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // The value is stored as given and scaled in onDraw.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // For example, a 400 px wide button at progress 25 fills 100 px. Progress 0 or below
            // draws no bar.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        // Calling super last keeps the button text drawn above the bar.
        super.onDraw(canvas);
    }
}
