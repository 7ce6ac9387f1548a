// Stand-in for the MagicIndicator library (not served by any registry): one tab title, told when
// its page becomes (or stops being) the current one, and how far a swipe has moved.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The current page is being swiped away; percent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** This page is being swiped in; percent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
