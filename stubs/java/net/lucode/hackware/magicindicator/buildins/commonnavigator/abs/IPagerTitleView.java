// Stand-in for MagicIndicator's tab title: told when it is selected, and how far the pager has moved onto or off it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 0 to 1 as the pager moves onto this tab. */
    void onEnter(int index, float percent);

    /** 0 to 1 as the pager moves off this tab. */
    void onLeave(int index, float percent);
}
