/*
 * Clips drawing to a circle. onDraw rebuilds one reused Path for the current size and clips the
 * canvas before the normal image drawing.
 */
package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn inside a circle.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path mClip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The circle is centred with half the shorter side as its radius. A 200×100 view gets
        // radius 50 at (100,50), and everything outside is cut away.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
