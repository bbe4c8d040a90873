/*
 * Keeps range, selection and style settings until show, which builds new hour and minute
 * NumberPickers and opens them in a PickerDialog. The hour picker spans startHour to endHour. The
 * minute bounds depend on the hour: only the start and end hours are cut at startMinute or
 * endMinute. Changing the hour resets the minute bounds.
 */
package cn.sydano.bsbase.weight.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * A 24-hour time picker, hours and minutes as two NumberPickers kept inside the range;
 * 确定 gives the listener two-digit strings, e.g. "08" and "05".
 */
public class TimePicker {
    private final Activity activity;
    /**
     * The defaults cover the whole day, 00:00 to 23:59, until setRangeStart or setRangeEnd narrows
     * it.
     */
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int selectedHour, selectedMinute;
    private boolean cycleDisable;
    private int textPadding;
    private OnTimePickListener onTimePickListener;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    // mode: only the 24-hour mode is offered here
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    // no counterpart: the pickers always share the width
    public void setUseWeight(boolean useWeight) {
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    // no counterpart: there is no top line
    public void setTopLineVisible(boolean visible) {
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void show() {
        final NumberPicker hourPicker = newPicker();
        final NumberPicker minutePicker = newPicker();
        // The selection is clamped into the hour range: a selected 5 with a range starting at 8
        // opens on 8.
        int hour = Math.min(Math.max(selectedHour, startHour), endHour);
        hourPicker.setMinValue(startHour);
        hourPicker.setMaxValue(endHour);
        hourPicker.setValue(hour);
        setMinutes(minutePicker, hour, selectedMinute);
        // 小时变化时分钟跟随范围
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the current minute where the new hour allows it: moving to the end hour
                // with endMinute 0 forces the minute to 0.
                setMinutes(minutePicker, newVal, minutePicker.getValue());
            }
        });
        new PickerDialog(activity, new Runnable() {
            @Override
            public void run() {
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(twoDigits(hourPicker.getValue()),
                            twoDigits(minutePicker.getValue()));
                }
            }
        }, hourPicker, minutePicker).show();
    }

    private NumberPicker newPicker() {
        NumberPicker picker = new NumberPicker(activity);
        // With cycleDisable the wheel stops at its ends instead of wrapping around.
        picker.setWrapSelectorWheel(!cycleDisable);
        picker.setPadding(textPadding, 0, textPadding, 0);
        // The wheel shows 5 as "05", the same form the listener receives.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        });
        return picker;
    }

    private void setMinutes(NumberPicker picker, int hour, int minute) {
        // With a range of 08:30 to 20:00, hour 8 gives 30–59, hour 20 gives 0–0 and hour 12 gives
        // 0–59.
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        // Widening to 0–59 first means each new pair of bounds is applied from the full hour, not
        // from the previous hour's narrower range.
        picker.setMinValue(0);
        picker.setMaxValue(59);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // A minute outside the new bounds moves to the nearest bound: 10 at hour 8 becomes 30.
        picker.setValue(Math.min(Math.max(minute, min), max));
    }

    private static String twoDigits(int value) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d", value);
    }
}
