// Stand-in for the Android-PickerView library (not served by any registry): a three-level picker
// in a dialog at the bottom of the screen: three NumberPicker columns, where the second lists the
// children of the first column's item and the third those of the second's, under a bar with
// 取消, the title and 确定. 确定 calls OnOptionsSelectListener with the three positions.
// Items show IPickerViewData.getPickerViewText(), or toString() for other items.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int textColorCenter;
    private final int contentTextSize;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker column1;
    private NumberPicker column2;
    private NumberPicker column3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        TextView titleView = barText(title);
        titleView.setGravity(Gravity.CENTER);
        final TextView submit = barText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        column1 = newColumn(columns);
        column2 = newColumn(columns);
        column3 = newColumn(columns);
        column2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        column3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        root.addView(columns);

        fill(column1, options1);
        fillFrom(0);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillFrom(1);
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillFrom(2);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    int o1 = column1.getValue();
                    int o2 = Math.min(column2.getValue(), Math.max(level2(o1).size() - 1, 0));
                    int o3 = Math.min(column3.getValue(), Math.max(level3(o1, o2).size() - 1, 0));
                    listener.onOptionsSelect(o1, o2, o3, submit);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Refills the columns after the given one (0: the second and third, 1: the same, 2: the third). */
    private void fillFrom(int changedColumn) {
        int o1 = column1.getValue();
        if (changedColumn < 2) {
            fill(column2, level2(o1));
        }
        fill(column3, level3(o1, column2.getValue()));
    }

    private List<T> level2(int o1) {
        if (options2 == null || o1 >= options2.size() || options2.get(o1) == null) {
            return Collections.emptyList();
        }
        return options2.get(o1);
    }

    private List<T> level3(int o1, int o2) {
        if (options3 == null || o1 >= options3.size() || options3.get(o1) == null
                || o2 >= options3.get(o1).size() || options3.get(o1).get(o2) == null) {
            return Collections.emptyList();
        }
        return options3.get(o1).get(o2);
    }

    private void fill(NumberPicker column, List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        // An empty level shows one blank row here, because a NumberPicker cannot have a maximum
        // below zero; the library's own wheel shows an empty column instead.
        if (texts.isEmpty()) {
            texts.add("");
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.size() - 1);
        column.setDisplayedValues(texts.toArray(new String[0]));
        column.setValue(0);
        column.setWrapSelectorWheel(false);
    }

    private NumberPicker newColumn(LinearLayout columns) {
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size reach the columns only from Android 10 on, where NumberPicker has
        // these setters; on older versions the columns keep the platform's look, while the
        // library's own wheels apply both on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            column.setTextColor(textColorCenter);
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    private TextView barText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
