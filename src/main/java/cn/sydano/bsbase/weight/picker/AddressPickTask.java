/*
 * Loads the province, city and county tree off the main thread, then builds three NumberPickers
 * and shows them in a PickerDialog; each picker's values index straight into the tree. Each lower
 * picker is refilled from the current choice above it, so the pickers must be filled top-down. The
 * Callback gets either a load failure or the Province, City and County under the chosen indexes.
 */
package cn.sydano.bsbase.weight.picker;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sydano.bsbase.model.City;
import cn.sydano.bsbase.model.County;
import cn.sydano.bsbase.model.Province;

/**
 * Reads the bundled assets/address.json, then shows province / city / county pickers
 * preselecting the names given to execute(province, city, county); the lower lists follow the upper choice.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    private String[] selected;
    private ArrayList<Province> provinces;
    private NumberPicker provincePicker, cityPicker, countyPicker;

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... names) {
        // Pads or cuts the given names to three: execute("上海市") gives {"上海市", null, null}, and a
        // null name selects the first entry.
        selected = Arrays.copyOf(names, 3);
        try (Reader reader = new InputStreamReader(activity.getAssets().open("address.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // An empty list also counts as a failure, because the pickers need at least one province.
        if (result == null || result.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        provinces = result;
        provincePicker = new NumberPicker(activity);
        cityPicker = new NumberPicker(activity);
        countyPicker = new NumberPicker(activity);
        provincePicker.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyPicker.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        ArrayList<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        fill(provincePicker, names, selected[0]);
        // Must come after the province fill, because showCities reads the province picker's value.
        showCities(selected[1], selected[2]);
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == provincePicker) {
                    // A new province resets the city and county to their first entries; a city
                    // change resets only the county.
                    showCities(null, null);
                } else {
                    showCounties(null);
                }
            }
        };
        provincePicker.setOnValueChangedListener(follow);
        cityPicker.setOnValueChangedListener(follow);
        new PickerDialog(activity, new Runnable() {
            @Override
            public void run() {
                City city = currentCity();
                // Values map to list indexes because each picker's names were built in the same
                // order as its list; with hideCounty the county is null.
                callback.onAddressPicked(provinces.get(provincePicker.getValue()), city,
                        hideCounty ? null : city.getCounties().get(countyPicker.getValue()));
            }
        }, provincePicker, cityPicker, countyPicker).show();
    }

    private City currentCity() {
        return provinces.get(provincePicker.getValue()).getCities().get(cityPicker.getValue());
    }

    private void showCities(String city, String county) {
        ArrayList<String> names = new ArrayList<>();
        for (City c : provinces.get(provincePicker.getValue()).getCities()) {
            names.add(c.getAreaName());
        }
        fill(cityPicker, names, city);
        // Counties are filled after cities because showCounties reads the city picker's new value.
        showCounties(county);
    }

    private void showCounties(String county) {
        ArrayList<String> names = new ArrayList<>();
        for (County c : currentCity().getCounties()) {
            names.add(c.getAreaName());
        }
        fill(countyPicker, names, county);
    }

    // 换一组名称；选中给定名称，找不到则选第一个
    private static void fill(NumberPicker picker, ArrayList<String> names, String select) {
        // Dropping the old names before the range changes keeps an old, shorter array from being
        // paired with a larger new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        // indexOf gives -1 for a missing or null name, which is clamped to 0: a county name absent
        // from the list selects the first county.
        picker.setValue(Math.max(names.indexOf(select), 0));
    }
}
