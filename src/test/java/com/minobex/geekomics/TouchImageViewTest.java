/*
 * Drives a TouchImageView under Robolectric with hand-built touch events and reads its image
 * matrix after each gesture. An 80×120 bitmap is laid out in a 320×480 view. The test then replays
 * three gestures, each as a full down, move, up sequence: a one-finger drag at the fitted size, a
 * two-finger spread, and a one-finger drag after zooming.
 */
package com.minobex.geekomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minobex.geekomics.utility.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Every event built below reports this as its down time.
     */
    private final long start = SystemClock.uptimeMillis();

    private MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per finger, and pointer ids follow the pair index, 0 then 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The trailing arguments are meta state and button state of 0, x and y precision of 1, and
        // zero device id, edge flags, source and flags.
        return MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(TouchImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void pinchZoomsAndOneFingerPansOnlyWhileZoomed() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
        float fitted = values(view)[Matrix.MSCALE_X];
        // Fitting 80×120 into 320×480 scales by min(320/80, 480/120) = 4, which fills both sides.
        assertEquals(4f, fitted, 0.01f);

        // at the fitted size a drag moves nothing
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 160, 240));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.01f);

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 140, 240));
        // Pointer index 1 is packed into the action bits, so the second finger, at x 180, goes
        // down.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 240, 180, 240));
        for (int step = 1; step <= 10; step++) {
            // Each step moves both fingers 10 px outwards, so the gap grows from 40 to 240 px, a
            // sixfold spread.
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140 - 10 * step, 240, 180 + 10 * step, 240));
        }
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 240, 280, 240));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 40, 240));
        float zoomed = values(view)[Matrix.MSCALE_X];
        assertTrue(zoomed > fitted);
        // The scale is expected to stay at most four times the fitted one, 16, even though the
        // fingers spread six times.
        assertTrue(zoomed <= fitted * 4 + 0.01f);

        float before = values(view)[Matrix.MTRANS_X];
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 160, 240));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 240));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 240));
        float after = values(view)[Matrix.MTRANS_X];
        assertTrue(after > before);
        // never past the left edge
        assertTrue(after <= 0.01f);
    }
}
