/*
 * The listeners live in static fields shared by every caller, so the last one set receives picks
 * from any picker opened after that, until it is replaced.
 */
package cn.sydano.bsbase.utils;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;

import cn.sydano.bsbase.model.City;
import cn.sydano.bsbase.model.County;
import cn.sydano.bsbase.model.Province;
import cn.sydano.bsbase.weight.picker.AddressPickTask;
import cn.sydano.bsbase.weight.picker.TimePicker;

/** Opens the city and time pickers and hands each pick to the listener set here. */
public class PickerUtils {
    private static OnTimeSelectListener onTimeSelectListener;
    private static OnAddressSelectListener onAddressSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String hour, String minute);
    }

    public interface OnAddressSelectListener {
        void onAddressSelect(Province province, City city, County county);
    }

    /**
     * Passing null makes later picks go nowhere.
     */
    public static void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    public static void setOnAddressSelectListener(OnAddressSelectListener listener) {
        onAddressSelectListener = listener;
    }

    /** 城市选择，默认 上海市 上海市 闵行区 */
    public static void showCityPicker(View view, Activity activity) {
        AddressPickTask task = new AddressPickTask(activity);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The listener is read at pick time, not when the picker opened, so a listener set
                // in between gets this pick.
                if (onAddressSelectListener != null) {
                    onAddressSelectListener.onAddressSelect(province, city, county);
                }
            }
        });
        // A failed address load only shows a toast, and the listener hears nothing.
        task.execute("上海市", "上海市", "闵行区");
    }

    /** 时间选择，全天可选，默认当前时间 */
    public static void showTimePicker(View view, Activity activity) {
        TimePicker picker = new TimePicker(activity, 3);
        Calendar now = Calendar.getInstance();
        picker.setSelectedItem(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Hour and minute arrive as strings, exactly as the picker gives them and
                // unparsed.
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(hour, minute);
                }
            }
        });
        // Nothing is returned here; the result arrives only through the listener.
        picker.show();
    }
}
