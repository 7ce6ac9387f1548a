// Stand-in for the Android-PickerView library's wheel module (not served by any registry): an item
// that tells the options picker the text to show for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
