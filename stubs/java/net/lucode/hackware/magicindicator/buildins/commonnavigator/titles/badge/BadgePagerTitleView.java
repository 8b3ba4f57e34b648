// Stand-in for MagicIndicator's badge title: wraps a tab title and shows a badge view at its top right.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;
    private View badge;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return inner;
    }

    public void setInnerPagerTitleView(IPagerTitleView title) {
        if (inner != null) removeView((View) inner);
        inner = title;
        addView((View) title, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBadgeView() {
        return badge;
    }

    /** Null takes the badge away. */
    public void setBadgeView(View badgeView) {
        if (badge != null) removeView(badge);
        badge = badgeView;
        if (badge != null) {
            // This stub has no badge rules, so the badge always sits at the top end corner, unlike
            // MagicIndicator, which places it by rules set on the title.
            addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** Whether selecting the tab takes its badge away. */
    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) inner.onSelected(index, totalCount);
        if (autoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) inner.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, float percent) {
        if (inner != null) inner.onEnter(index, percent);
    }

    @Override
    public void onLeave(int index, float percent) {
        if (inner != null) inner.onLeave(index, percent);
    }
}
