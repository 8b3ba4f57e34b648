// Stand-in for MagicIndicator's indicator: given the tabs' places, it follows the pager between them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    /** Each tab's bounds and the bounds of its title's text, in the navigator. */
    void onPositionDataProvide(List<RectF> tabs, List<RectF> contents);

    void onPageScrolled(int position, float positionOffset);
}
