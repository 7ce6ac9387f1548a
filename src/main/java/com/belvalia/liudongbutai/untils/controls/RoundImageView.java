/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the whole view whenever
 * mBorderRadius is above zero.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

///----   圆角图片
public class RoundImageView extends ImageView {

    //圆角半径 px
    public int mBorderRadius = 0;
    /**
     * The path and rectangle are reused on every draw instead of being allocated for each frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a radius of 0 or less, no clip is set and the view draws like a plain ImageView.
        if (mBorderRadius > 0) {
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, mBorderRadius, mBorderRadius, Path.Direction.CW);
            // The clip must be in place before super.onDraw so that the image itself is cut to the
            // rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
