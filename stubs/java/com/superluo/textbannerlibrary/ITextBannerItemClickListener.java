// Stand-in for the TextBannerView library (not served by any registry): told which title was
// tapped and its position in the list given to setDatas.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
