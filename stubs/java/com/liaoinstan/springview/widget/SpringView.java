// Stand-in for SpringView: pull the content down to refresh (up to load more), the header showing above it.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseHeader;

/**
 * This stub has no footer: a pull up past the limit still calls onLoadmore, but nothing is drawn
 * below the content, whereas the library can show a footer there.
 */
public class SpringView extends FrameLayout {

    public enum Type { OVERLAP, FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private Type type = Type.OVERLAP;
    private OnFreshListener listener;
    private BaseHeader header;
    private FrameLayout headerBox;
    private View headerView, content;
    private float downY, drag;
    private boolean pulling, busy, past;
    private final int slop;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setHeader(BaseHeader header) {
        if (headerBox != null) removeView(headerBox);
        this.header = header;
        headerBox = new FrameLayout(getContext());
        headerView = header.getView(LayoutInflater.from(getContext()), headerBox);
        if (headerView != headerBox && headerView.getParent() == null) headerBox.addView(headerView);
        addView(headerBox, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        move(0);
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != headerBox) content = getChildAt(i);
        }
        return content;
    }

    private int limit() {
        int h = headerBox != null ? headerBox.getHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void move(float dy) {
        drag = dy;
        if (content() != null) content.setTranslationY(dy);
        if (headerBox != null) {
            headerBox.setTranslationY(type == Type.FOLLOW ? dy - limit() : 0);
            headerBox.setVisibility(dy > 0 ? VISIBLE : INVISIBLE);
            header.onDropAnim(headerView, (int) dy);
        }
    }

    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        pulling = dy > slop && !content.canScrollVertically(-1) || dy < -slop && !content.canScrollVertically(1);
        if (pulling) {
            downY = ev.getY();
            past = false;
            if (header != null) header.onPreDrag(headerView);
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy || content() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            startPull(ev);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy || content() == null) return false;
        if (!pulling) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) startPull(ev);
            return true;
        }
        float dy = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                move(dy);
                boolean beyond = Math.abs(dy) >= limit();
                if (beyond != past && header != null && dy > 0) header.onLimitDes(headerView, !beyond);
                past = beyond;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (Math.abs(drag) >= limit() && listener != null) {
                    busy = true;
                    animateTo(drag > 0 ? limit() : -limit());
                    if (drag > 0) {
                        if (header != null) header.onStartAnim();
                        listener.onRefresh();
                    } else {
                        listener.onLoadmore();
                    }
                } else {
                    animateTo(0);
                }
                return true;
        }
        return true;
    }

    private void animateTo(float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(drag, to);
        animator.addUpdateListener(a -> move((float) a.getAnimatedValue()));
        animator.setDuration(200).start();
    }

    /** Ends a refresh or a load: the content goes back to its place. */
    public void onFinishFreshAndLoad() {
        if (!busy) return;
        busy = false;
        if (header != null && drag > 0) header.onFinishAnim();
        animateTo(0);
    }
}
