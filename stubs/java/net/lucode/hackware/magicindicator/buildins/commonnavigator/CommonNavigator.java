// Stand-in for MagicIndicator's common navigator: a row of tab titles with an indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;
    private float offset;
    private boolean scrolling;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Tabs share the whole width instead of scrolling. */
    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Called when set on a MagicIndicator: makes the title views and the indicator from the adapter. */
    public void build() {
        removeAllViews();
        FrameLayout layer = new FrameLayout(getContext());
        titles = new LinearLayout(getContext());
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer.addView(titles, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) layer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(layer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titles == null) return;
        List<RectF> tabs = new ArrayList<>(), contents = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View v = titles.getChildAt(i);
            RectF tab = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            View inner = v instanceof BadgePagerTitleView ? (View) ((BadgePagerTitleView) v).getInnerPagerTitleView() : v;
            float w = inner instanceof TextView
                    ? ((TextView) inner).getPaint().measureText(String.valueOf(((TextView) inner).getText())) : tab.width();
            tabs.add(tab);
            contents.add(new RectF(tab.centerX() - w / 2, tab.top, tab.centerX() + w / 2, tab.bottom));
        }
        indicator.onPositionDataProvide(tabs, contents);
        indicator.onPageScrolled(selected, offset);
    }

    private IPagerTitleView title(int i) {
        return titles != null && i >= 0 && i < titles.getChildCount() ? (IPagerTitleView) titles.getChildAt(i) : null;
    }

    public void onPageScrolled(int position, float positionOffset) {
        offset = positionOffset;
        if (title(position) != null) title(position).onLeave(position, positionOffset);
        if (title(position + 1) != null) title(position + 1).onEnter(position + 1, positionOffset);
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
    }

    public void onPageScrollStateChanged(int state) {
        scrolling = state != 0;
    }

    /** A page chosen without a swipe moves the indicator at once. */
    public void onPageSelected(int position) {
        selected = position;
        if (!scrolling && indicator != null) {
            offset = 0;
            indicator.onPageScrolled(position, 0);
        }
        int count = titles == null ? 0 : titles.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) title(i).onSelected(i, count);
            else title(i).onDeselected(i, count);
        }
    }
}
