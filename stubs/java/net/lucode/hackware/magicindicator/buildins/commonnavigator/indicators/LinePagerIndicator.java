// Stand-in for MagicIndicator's line indicator: a line under the current tab that slides and stretches between tabs.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private int[] colors = {0xFF000000};
    private List<RectF> tabs = new ArrayList<>(), contents = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<RectF> tabs, List<RectF> contents) {
        this.tabs = tabs;
        this.contents = contents;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        List<RectF> places = mode == MODE_WRAP_CONTENT ? contents : tabs;
        if (places.isEmpty()) return;
        RectF from = places.get(Math.min(position, places.size() - 1));
        RectF to = places.get(Math.min(position + 1, places.size() - 1));
        float h = 3 * getResources().getDisplayMetrics().density;
        // The leading edge moves by the end interpolator, the trailing one by the start interpolator.
        line.set(from.left + (to.left - from.left) * startInterpolator.getInterpolation(positionOffset),
                getHeight() - h,
                from.right + (to.right - from.right) * endInterpolator.getInterpolation(positionOffset),
                getHeight());
        // Picks one colour by position, clamped to the last colour, with no blend toward the next
        // tab's colour; MagicIndicator cycles its colours and blends them by the scroll offset.
        paint.setColor(colors[Math.min(position, colors.length - 1) % colors.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corners are always half the line's height here, unlike MagicIndicator, whose round
        // radius is 0 unless set.
        canvas.drawRoundRect(line, line.height() / 2, line.height() / 2, paint);
    }
}
