/*
 * Builds one TextView tab per page of a ViewPager inside a horizontal LinearLayout and keeps the
 * selected index in step with the pager both ways: a tap calls setCurrentItem, and the pager's
 * page-selected callback updates selected, restyles the tabs and redraws. onDraw paints the
 * underline, the indicator and the dividers from the children's current bounds. Styling setters
 * can be called before or after setViewPager, but setShouldExpand only takes effect on the next
 * setViewPager.
 */
package com.minobex.geekomics.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one tab per page title. Tapping a tab selects its page. The
 * selected tab takes the chosen colour and size, and an indicator line sits under it above a
 * full-width underline; dividers separate the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the tabs, child index i being page i; updateTabStyles casts every child to
     * TextView and onDraw uses the child at selected.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the highlighted tab; before any tabs exist getChildAt returns null for it and
     * onDraw skips the indicator.
     */
    private int selected = 0;

    private int textColor = 0xFF000000;
    private int tabChoseTextColor = 0xFF000000;
    private int textSize = 14;
    private int tabChoseTextSize = 14;
    private int indicatorColor = 0xFF000000;
    /**
     * Heights are in dp and converted to pixels at each draw through dp.
     */
    private int indicatorHeight = 4;
    private int underlineHeight = 2;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the lines would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateTabStyles();
                invalidate();
            }
        });
        // Read before the tabs are built so the first styling marks the pager's current page, not
        // tab 0.
        selected = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        // With no adapter the strip is left empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = dp(16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1, so they share the width equally: three tabs
            // in 900px get 300px each.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean chosen = i == selected;
            tab.setTextColor(chosen ? tabChoseTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, chosen ? tabChoseTextSize : textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(indicatorColor);
        // The underline uses indicatorColor too and spans the whole container, which can be wider
        // than the view when the tabs scroll.
        canvas.drawRect(0, height - dp(underlineHeight), tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), height - dp(indicatorHeight), tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        // Starting at 1 draws a 1px divider at the left edge of every tab but the first, inset
        // 12dp top and bottom.
        for (int i = 1; i < tabsContainer.getChildCount(); i++) {
            float x = tabsContainer.getChildAt(i).getLeft();
            canvas.drawRect(x - 1, dp(12), x, height - dp(12), paint);
        }
    }

    private int dp(int value) {
        // The cast truncates: at density 1.5, dp(3) is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Text setters restyle the existing tabs at once; colour and height setters only trigger a
     * redraw.
     */
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTabChoseTextColor(int color) {
        tabChoseTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int sizeSp) {
        textSize = sizeSp;
        updateTabStyles();
    }

    public void setTabChoseTextSize(int sizeSp) {
        tabChoseTextSize = sizeSp;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = heightDp;
        invalidate();
    }

    public void setUnderlineHeight(int heightDp) {
        underlineHeight = heightDp;
        invalidate();
    }

    /**
     * Tabs already added keep their layout params until setViewPager is called again.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }
}
