// Stand-in for SmartSwipe's pull to refresh: the content view is dragged down from its top and springs back when finished.
package com.billy.android.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SmartSwipeRefresh {

    /**
     * SmartSwipe's loader also has onLoadMore, called on a pull from the far end; this stub has
     * only onRefresh and no load more.
     */
    public interface SmartSwipeRefreshDataLoader {
        void onRefresh(SmartSwipeRefresh refresh);
    }

    private final View content;
    private final boolean horizontal;
    private SmartSwipeRefreshDataLoader loader;
    private float start, drag;
    private boolean pulling, refreshing;

    private SmartSwipeRefresh(View content, boolean horizontal) {
        this.content = content;
        this.horizontal = horizontal;
        int slop = ViewConfiguration.get(content.getContext()).getScaledTouchSlop();
        content.setOnTouchListener((v, ev) -> {
            float at = horizontal ? ev.getRawX() : ev.getRawY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start = at;
                    pulling = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    boolean atStart = horizontal ? !v.canScrollHorizontally(-1) : !v.canScrollVertically(-1);
                    if (!pulling && !refreshing && atStart && at - start > slop) {
                        pulling = true;
                        start = at;
                    }
                    if (pulling) move(Math.max(0, (at - start) / 2));
                    return pulling;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!pulling) return false;
                    pulling = false;
                    if (drag >= limit() && loader != null) {
                        refreshing = true;
                        animateTo(limit());
                        loader.onRefresh(this);
                    } else {
                        animateTo(0);
                    }
                    return true;
            }
            return pulling;
        });
    }

    /** Pull to refresh on a scrolling view, which moves aside to show the pull. */
    public static SmartSwipeRefresh translateMode(View contentView, boolean horizontal) {
        return new SmartSwipeRefresh(contentView, horizontal);
    }

    public SmartSwipeRefresh setDataLoader(SmartSwipeRefreshDataLoader loader) {
        this.loader = loader;
        return this;
    }

    /** Ends a refresh; the content goes back to its place. */
    public void finished(boolean success) {
        // This stub ignores success and draws no refresh header; the content only slides back,
        // while SmartSwipe shows a header while it refreshes.
        refreshing = false;
        animateTo(0);
    }

    private float limit() {
        return 64 * content.getResources().getDisplayMetrics().density;
    }

    private void move(float d) {
        drag = d;
        if (horizontal) content.setTranslationX(d);
        else content.setTranslationY(d);
    }

    private void animateTo(float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(drag, to);
        animator.addUpdateListener(a -> move((float) a.getAnimatedValue()));
        animator.setDuration(200).start();
    }
}
