// Stand-in for the WheelPicker library: a wheel of text items picked by dragging them up or down.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private List data = new ArrayList();
    private int selected, downSelected;
    private float offset, lastY, spacing = 2f;
    private boolean cyclic, dividerWrap;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        divider.setColor(Color.LTGRAY);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        setSelectedItemPosition(selected);
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setTextSize(float px) {
        paint.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        spacing = multiplier;
        requestLayout();
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
    }

    /** Dividers as wide as the longest item instead of the whole wheel. */
    public void setDividerWrap(boolean wrap) {
        dividerWrap = wrap;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * spacing);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float w = 0;
        for (Object o : data) w = Math.max(w, paint.measureText(String.valueOf(o)));
        setMeasuredDimension(resolveSize((int) w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(itemHeight() * VISIBLE, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight(), n = data.size();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1 && n > 0; i++) {
            int index = selected + i;
            if (cyclic) index = ((index % n) + n) % n;
            else if (index < 0 || index >= n) continue;
            float y = cy + i * h + offset;
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - Math.abs(y - cy) / (h * 2.5f))));
            canvas.drawText(String.valueOf(data.get(index)), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        float half = dividerWrap ? paint.getTextSize() * 2 : cx;
        canvas.drawLine(cx - half, cy - h / 2f, cx + half, cy - h / 2f, divider);
        canvas.drawLine(cx - half, cy + h / 2f, cx + half, cy + h / 2f, divider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = itemHeight(), n = data.size();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelected = selected;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > h / 2f && (cyclic || selected > 0)) {
                    selected = cyclic ? (selected - 1 + n) % n : selected - 1;
                    offset -= h;
                }
                while (offset < -h / 2f && (cyclic || selected < n - 1)) {
                    selected = cyclic ? (selected + 1) % n : selected + 1;
                    offset += h;
                }
                offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
                invalidate();
                break;
            // Lifting the finger snaps straight to the nearest item in this stub. The library's
            // WheelPicker also flings on with the release velocity and animates the scroll.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != downSelected && listener != null && n > 0) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                break;
        }
        return true;
    }
}
