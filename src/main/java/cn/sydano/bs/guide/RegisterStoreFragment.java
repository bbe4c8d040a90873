/*
 * Collects the store details in the pager of LoginActivity and submits them together with the
 * user's stored credentials. A click listener sends taps to a region picker, an opening or closing
 * time picker, or submission. The period field tells the time picker which slot it is filling. The
 * two static arrays store the picked times and limit each picker so that the opening time is never
 * after the closing time. The region picker's callback fills provinceName, cityName and
 * countyName, which submitStore later sends. A reply with "code" 0 moves the pager to page 4.
 */
package cn.sydano.bs.guide;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseFragment;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.model.City;
import cn.sydano.bsbase.model.County;
import cn.sydano.bsbase.model.Province;
import cn.sydano.bsbase.utils.DensityUtils;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsbase.weight.ClearEditText;
import cn.sydano.bsbase.weight.iconfont.IconTextView;
import cn.sydano.bsbase.weight.picker.AddressPickTask;
import cn.sydano.bsbase.weight.picker.TimePicker;
import cn.sydano.bsindex.api.MobileApi;

import com.google.gson.JsonObject;

import java.util.Calendar;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class RegisterStoreFragment extends BaseFragment {
    // The last picked time of each period: [0] opening, [1] closing.
    private static int[] savedHour = {-1, -1};
    /**
     * Minutes matching savedHour, indexed the same way. -1 in savedHour means that slot was never
     * picked. Because both arrays are static, picks are shared by every instance and last as long
     * as the process.
     */
    private static int[] savedMinute = {-1, -1};
    private View rootView;
    private LoginActivity activity;
    private IconTextView navBackView;
    private TextView toolbarTitle;
    private ClearEditText storeNameEdit;
    private ClearEditText notifyNameEdit;
    private ClearEditText shortAddressEdit;
    private ClearEditText telEdit;
    private ClearEditText addressEdit;
    private LinearLayout cityLayout;
    private IconTextView timeView;
    private TextView addressCityText;
    private TextView morningView;
    private TextView afternoonView;
    private TextView commitButton;
    private String provinceName;
    private String cityName;
    private String countyName;
    private final String tag = "RegisterStoreFragment";

    @Override
    public void init() {
        rootView = getView();
        activity = (LoginActivity) getActivity();
        initViews();
        bindListeners();
    }

    /**
     * Selects which slot the next time pick fills: 0 is opening and 1 is closing. The click
     * handler sets it before showing the picker. The et_time view keeps whatever value was last
     * set.
     */
    private int period = 0;
    /**
     * Builds a window of 00:00 to 23:59 and narrows it with the other slot's saved time. If the
     * opening time is saved as 08:30, the closing picker starts at 08:30. If the closing time is
     * saved as 18:00, the opening picker ends at 18:00.
     */
    public void showTimePicker(View view) {
        int rangeStartHour = 0, rangeStartMinute = 0;
        if(period == 1 && savedHour[0] != -1) {
            rangeStartHour = savedHour[0];
            rangeStartMinute = savedMinute[0];
        }

        int rangeEndHour = 23, rangeEndMinute = 59;
        if(period == 0 && savedHour[1] != -1) {
            rangeEndHour = savedHour[1];
            rangeEndMinute = savedMinute[1];
        }
        TimePicker picker = new TimePicker(activity, 3);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setRangeStart(rangeStartHour, rangeStartMinute);
        picker.setRangeEnd(rangeEndHour, rangeEndMinute);
        picker.setSelectedItem(12, 0);
        // Runs after setSelectedItem(12, 0), so the current hour and minute are the last selection
        // applied.
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(
                Calendar.MINUTE));
        picker.setTopLineVisible(false);
        picker.setTextPadding(DensityUtils.dpToPx(activity, 15));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if(period == 0) {
                    morningView.setText(hour + ":" + minute);
                } else {
                    afternoonView.setText(hour + ":" + minute);
                }
                // The picked values are saved under the current period, so the next picker call
                // can use them as a limit. The text view shows the raw strings joined by a colon.
                savedHour[period] = Integer.parseInt(hour);
                savedMinute[period] = Integer.parseInt(minute);
            }
        });
        picker.show();
    }

    /**
     * Every lookup goes through activity, so init must assign it before calling this method.
     */
    private void initViews() {
        navBackView = activity.findViewById(R.id.iStoreNavBack);
        toolbarTitle = activity.findViewById(R.id.toolbar_store_title);
        toolbarTitle.setText(getActivity().getResources().getString(R.string.store_msg));
        commitButton = activity.findViewById(R.id.btn_store_commit);
        morningView = activity.findViewById(R.id.tv_morning);
        afternoonView = activity.findViewById(R.id.tv_afternoon);
        storeNameEdit = activity.findViewById(R.id.et_store);
        notifyNameEdit = activity.findViewById(R.id.et_notify_name);
        shortAddressEdit = activity.findViewById(R.id.et_shortAddress);
        telEdit = activity.findViewById(R.id.et_tel);
        timeView = activity.findViewById(R.id.et_time);
        cityLayout = activity.findViewById(R.id.ll_store_addr_city);
        addressCityText = activity.findViewById(R.id.tv_store_addr_city);
        addressEdit = activity.findViewById(R.id.et_add);
    }

    private void bindListeners() {
        navBackView.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        timeView.setOnClickListener(clickListener);
        morningView.setOnClickListener(clickListener);
        afternoonView.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iStoreNavBack:
                    activity.viewPager.setCurrentItem(0);
                    break;
                case R.id.btn_store_commit:
                    submitStore();
                    break;
                case R.id.ll_store_addr_city:
                    showAddressPicker(v);
                    break;
                // Shows the picker without changing period, so it fills whichever slot was chosen
                // last. On a fresh instance that is 0, the opening time.
                case R.id.et_time:
                    showTimePicker(v);
                    break;
                case R.id.tv_morning:
                    period = 0;
                    showTimePicker(v);
                    break;
                case R.id.tv_afternoon:
                    period = 1;
                    showTimePicker(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks that the store name, contact sign, short address, region label and detail address are
     * not empty. Empty and non-empty phone numbers alike then go through the format check, and the
     * two time texts are sent exactly as displayed. The full address joins the region label and
     * the detail with a space. For example, region "A B C" with detail "D" becomes "A B C D".
     */
    private void submitStore() {
        String storeName = storeNameEdit.getText().toString();
        String notifyName = notifyNameEdit.getText().toString();
        String shortAddress = shortAddressEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String startTime = morningView.getText().toString();
        String endTime = afternoonView.getText().toString();
        String address = addressCityText.getText().toString()+" "+addressEdit.getText().toString();
        if ((StringUtils.isEmpty(storeName))||(StringUtils.isEmpty(notifyName))||(StringUtils.isEmpty(shortAddress))
                ||(StringUtils.isEmpty(addressCityText.getText().toString()))||(StringUtils.isEmpty(addressEdit.getText().toString()))){
            ToastUtils.show("请填写完整信息！");
        } else {
            // The customer phone must be 11 characters and pass StringUtils.isPhoneNumber.
            // Anything else gives the error toast and no request is sent.
            if(tel.length()==11&&StringUtils.isPhoneNumber(tel)) {
                // Credentials are read from SpUtils under "userPhone" and "password". Either one
                // becomes an empty string when missing.
                String userPhone = SpUtils.getString(activity,"userPhone","");
                String password = SpUtils.getString(activity, "password", "");
                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("userPhone", userPhone)
                        .addFormDataPart("password", password)
                        .addFormDataPart("storeName", storeName)
                        .addFormDataPart("detailAddress", address)
                        .addFormDataPart("province", provinceName)
                        .addFormDataPart("city", cityName)
                        .addFormDataPart("area", countyName)
                        .addFormDataPart("comSign", notifyName)
                        .addFormDataPart("shortAddress", shortAddress)
                        .addFormDataPart("startTime", startTime)
                        .addFormDataPart("endTime", endTime)
                        .addFormDataPart("takeExpressPhone", tel)
                        .build();
                Observable<String> observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL).saveRegister(requestBody);
                ApiFactory.getInstance().setObservable(activity, observable, false, true, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject jsonObject = JsonUtils.parseJson(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        if (code == 0) {
                            // Success moves the pager to page 4. On failure the page stays put,
                            // and either way the server's message is shown.
                            activity.viewPager.setCurrentItem(4);
                        }
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                ToastUtils.show("客服电话格式不正确！");
            }
        }
    }

    /**
     * Runs AddressPickTask with all three levels visible. The callback writes the picked names to
     * fields for submitStore and shows them in addressCityText.
     */
    public void showAddressPicker(View view) {
        AddressPickTask task = new AddressPickTask(activity);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                // A missing county is stored as an empty string. The label then drops it, so the
                // label reads "province city" rather than ending with a space.
                countyName = county == null ? "" : county.getAreaName();
                if (county == null) {
                    addressCityText.setText(provinceName + " " + cityName);
                } else {
                    addressCityText.setText(provinceName + " " + cityName + " "+countyName);
                }
            }
        });
        task.execute("上海市", "上海市", "闵行区");
    }


    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_register_store;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
