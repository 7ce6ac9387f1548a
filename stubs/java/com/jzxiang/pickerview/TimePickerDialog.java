// Stand-in for the jzxiang TimePickerDialog library (not served by any registry): a dialog
// (an androidx DialogFragment, shown with show(FragmentManager, tag)) with the platform's date
// and time pickers, set up from the Builder. Its sure button calls OnDateSetListener.onDateSet
// with the picked moment in milliseconds, kept between the min and max; cancel just closes it.
// The platform pickers label and colour their own wheels, so the unit texts, the cyclic flag and
// the wheel colours and size are accepted without effect; the theme colour tints the buttons.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Lays out the platform DatePicker over a 24-hour TimePicker inside a scrolling AlertDialog,
 * instead of the library's own wheel views. The look and the gestures therefore follow the
 * platform rather than the library.
 */
public class TimePickerDialog extends DialogFragment {

    private Builder config = new Builder();
    private DatePicker datePicker;
    private TimePicker timePicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar current = Calendar.getInstance();
        if (config.currentMillis > 0) {
            current.setTimeInMillis(config.currentMillis);
        }
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getActivity());
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (config.minMillis > 0) {
            datePicker.setMinDate(config.minMillis);
        }
        if (config.maxMillis > 0) {
            datePicker.setMaxDate(config.maxMillis);
        }
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
        datePicker.setVisibility(config.type == Type.HOURS_MINS ? View.GONE : View.VISIBLE);
        timePicker.setVisibility(config.type == Type.YEAR_MONTH_DAY ? View.GONE : View.VISIBLE);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scroller = new ScrollView(getActivity());
        scroller.addView(content);

        return new AlertDialog.Builder(getActivity())
                .setTitle(config.title)
                .setView(scroller)
                .setNegativeButton(config.cancelString, null)
                .setPositiveButton(config.sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.callBack != null) {
                            config.callBack.onDateSet(TimePickerDialog.this, pickedMillis());
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (config.themeColor != 0 && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(config.themeColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(config.themeColor);
        }
    }

    private long pickedMillis() {
        Calendar picked = Calendar.getInstance();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                config.type == Type.YEAR_MONTH_DAY ? 0 : timePicker.getCurrentHour(),
                config.type == Type.YEAR_MONTH_DAY ? 0 : timePicker.getCurrentMinute(), 0);
        picked.set(Calendar.MILLISECOND, 0);
        long millis = picked.getTimeInMillis();
        if (config.minMillis > 0 && millis < config.minMillis) {
            millis = config.minMillis;
        }
        if (config.maxMillis > 0 && millis > config.maxMillis) {
            millis = config.maxMillis;
        }
        return millis;
    }

    public static class Builder {

        private OnDateSetListener callBack;
        private String cancelString = "取消";
        private String sureString = "确定";
        private String title = "";
        private long minMillis;
        private long maxMillis;
        private long currentMillis;
        private int themeColor;
        private Type type = Type.ALL;

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            cancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            sureString = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String year) {
            return this;
        }

        public Builder setMonthText(String month) {
            return this;
        }

        public Builder setDayText(String day) {
            return this;
        }

        public Builder setHourText(String hour) {
            return this;
        }

        public Builder setMinuteText(String minute) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            minMillis = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            maxMillis = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            currentMillis = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
