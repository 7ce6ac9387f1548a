// Stand-in for the MagicIndicator library (not served by any registry): the mark drawn under the
// current tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title, in the coordinates the indicator draws in. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
