// Stand-in for the Android-PickerView library (not served by any registry): told the chosen
// position in each of the three columns when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
