/*
 * Keeps a single Matrix as the image transform. fitImage resets it to fit and centre the drawable
 * whenever the view size or the drawable changes; pinches scale it about the focus point,
 * one-finger drags translate it, and after each change keepInside shifts it back so no gap shows.
 * zoom must be reset whenever the matrix is refitted, since the clamps measure from the fitted
 * size.
 */
package com.minobex.geekomics.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image, zooms with a pinch between the fitted size and MAX_SCALE
 * times it, and pans with one finger while zoomed, never past the image's edges.
 */
public class TouchImageView extends AppCompatImageView {

    static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    /**
     * Zoom over the fitted size: 1 is fitted.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the running zoom and rescales the step to match: at zoom 3.5 a factor of
                // 1.5 aims at 5.25, is held to 4, and the step becomes 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
                factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the superclass constructor sets a drawable, the view has no size yet, so fitImage
        // returns before it touches matrix.
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Fit scale is the smaller ratio: a 1080x1920 view and an 800x1200 image give min(1.35,
        // 1.6) = 1.35, and the translate then centres it, 0 across and 150 down.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, else stops it leaving a gap
     * at either edge.
     */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float[] v = new float[9];
        matrix.getValues(v);
        float width = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
        float height = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        matrix.postTranslate(fix(v[Matrix.MTRANS_X], width, getWidth()), fix(v[Matrix.MTRANS_Y], height, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift to add on one axis. With view 1080 and content 2160: trans 100 gives -100;
     * trans -1500 ends the content at 660, leaving a 420 gap on the right, so it gives 420.
     */
    private static float fix(float trans, float content, float view) {
        if (content <= view) {
            return (view - content) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans + content < view) {
            return view - (trans + content);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch, with two fingers down and at fitted size.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                }
                // last moves on every event so the next drag starts from here and does not jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from the other of the first two
                // pointers, so a drag after a pinch does not jump.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(up), event.getY(up));
                break;
        }
        // Claiming every event, ACTION_DOWN included, is what makes the later moves arrive here.
        return true;
    }
}
