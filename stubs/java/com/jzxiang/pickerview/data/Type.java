// Stand-in for the jzxiang TimePickerDialog library (not served by any registry): which fields the
// picker asks for.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY,
    /** Hour and minute of today. */
    HOURS_MINS
}
