// Stand-in for the auto image slider library, which no registry here serves: a small working slider.
// It shows one page of its adapter at a time, steps through the pages on a timer and draws a dot
// for each page, the current one in the selected colour.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Pages change only through the timer, setSliderAdapter or notifyDataSetChanged, never by a swipe
 * as in the real library's pager-based slider, and each change builds a fresh view holder.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private SliderViewAdapter adapter;
    private int current = 0;
    private int step = 1;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private long scrollMillis = 2000;
    private boolean autoCycle;
    private boolean cycling;
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0xFF888888;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!cycling) {
                return;
            }
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                    if (current + step < 0 || current + step >= count) {
                        step = -step;
                    }
                    showPage(current + step);
                } else {
                    showPage((current + (direction == AUTO_CYCLE_DIRECTION_LEFT ? count - 1 : 1)) % count);
                }
            }
            postDelayed(this, scrollMillis);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showPage(0);
    }

    int getCurrentPagePosition() {
        return current;
    }

    @SuppressWarnings("unchecked")
    void showPage(int position) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        current = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        if (count > 0) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, current);
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    /**
     * Ignored in this stub; the real slider animates its indicator in the given style.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    /**
     * Ignored in this stub; the real slider applies this transition between pages.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            cycling = false;
            removeCallbacks(cycle);
        }
    }

    public void startAutoCycle() {
        if (autoCycle && !cycling) {
            cycling = true;
            postDelayed(cycle, scrollMillis);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float x = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            dot.setColor(i == current ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * radius * 3, getHeight() - radius * 3, radius, dot);
        }
    }
}
