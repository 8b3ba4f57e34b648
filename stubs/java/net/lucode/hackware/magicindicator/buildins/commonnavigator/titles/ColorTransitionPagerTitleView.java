// Stand-in for MagicIndicator's tab title: text whose colour blends from normal to selected as the pager reaches it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Sets the selected colour outright, unlike MagicIndicator's version, which leaves
        // onSelected and onDeselected empty and colours only through onEnter and onLeave.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onEnter(int index, float percent) {
        setTextColor((Integer) ARGB.evaluate(percent, normalColor, selectedColor));
    }

    @Override
    public void onLeave(int index, float percent) {
        setTextColor((Integer) ARGB.evaluate(percent, selectedColor, normalColor));
    }
}
