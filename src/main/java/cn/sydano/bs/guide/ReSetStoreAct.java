/*
 * Lets a store whose registration failed audit correct and resubmit its details. The activity is
 * opened through its route with two JSON strings in its bundle. detail fills the form, and audit
 * holds one type value per field: a value equal to normalType locks that field, and any other
 * value marks it in dark red as editable. Time and address pickers from PickerUtils write back
 * into the labels through listeners, and selectedSlot chooses which time label changes. submit
 * checks the form and posts it with editAuditStore, closing the page when the reply code is 0.
 */
package cn.sydano.bs.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.AppConfig;
import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.http.api.ApiFactory;
import cn.sydano.bsbase.http.callback.HttpCallback;
import cn.sydano.bsbase.model.City;
import cn.sydano.bsbase.model.County;
import cn.sydano.bsbase.model.Province;
import cn.sydano.bsbase.model.RegisterInfo;
import cn.sydano.bsbase.toolbar.ToolbarOptions;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.PickerUtils;
import cn.sydano.bsbase.utils.StringUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsbase.weight.ClearEditText;
import cn.sydano.bsbase.weight.iconfont.IconTextView;
import cn.sydano.bsindex.api.MobileApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

@Route(path ="/bsapp/guide/reset")
public class ReSetStoreAct extends BaseActivity {

    private TextView morningText;
    private TextView afternoonText;
    private IconTextView timeIcon;
    private ClearEditText storeNameInput;
    private ClearEditText notifyNameInput;
    private ClearEditText shortAddressInput;
    private ClearEditText phoneInput;
    private TextView commitButton;
    private TextView cityText;
    private ClearEditText addressDetailInput;

    //选中的时间段:0、早上；1、下午
    private int selectedSlot = 0;
    /**
     * Stored registration values that prefill the form; its userPhone is also the phone sent as
     * userPhone by submit.
     */
    private RegisterInfo detailInfo;
    /**
     * Per-field audit results; each get…Type() value is compared with normalType to lock a field
     * or block its picker.
     */
    private RegisterInfo auditInfo;
    /**
     * Type value that locks a field against change.
     */
    private int normalType = 1;
    /**
     * Province, city and area names sent by submit. initViews sets them from detailInfo, the
     * address picker replaces them, and area becomes "" when no county is picked.
     */
    private String province;
    private String city;
    private String area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_reset_layout;
    }

    @Override
    protected void init() {
        initViews();
        initToolbar();
        bindListeners();
    }


    /**
     * Reads every field and requires store name, contact name, short address, city text and detail
     * text to be non-empty. It then requires an 11-character mobile number in tel before posting.
     */
    private void submit(){
        String store = storeNameInput.getText().toString();
        String name = notifyNameInput.getText().toString();
        String shortAddress = shortAddressInput.getText().toString();
        String tel = phoneInput.getText().toString();
        String morning = morningText.getText().toString();
        String afternoon = afternoonText.getText().toString();
        // initViews reads all that follows the two or three city parts of detailAddress as the
        // detail part. So this keeps the layout "province city [area] detail", e.g. "P C A" + " " +
        // "X" gives "P C A X".
        String address = cityText.getText().toString() + " " + addressDetailInput.getText().toString();
        // Empty checks come first, so a blank store name gets the fill-in toast even when the
        // phone is also wrong.
        if (StringUtils.isEmpty(store) || StringUtils.isEmpty(name) || StringUtils.isEmpty(shortAddress) ||
                StringUtils.isEmpty(cityText.getText().toString()) || StringUtils.isEmpty(addressDetailInput.getText().toString())) {
            ToastUtils.show("请填写完整信息！");
            return;
        } else if (tel.length() == 11 && StringUtils.isMobile(tel)) {
            // userPhone comes from detailInfo, not from phoneInput; the edited phone is sent as
            // takeExpressPhone.
            String phone = detailInfo.getUserPhone();
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userPhone", phone)
                    .addFormDataPart("storeName", store)
                    .addFormDataPart("detailAddress", address)
                    .addFormDataPart("province", province)
                    .addFormDataPart("city", city)
                    .addFormDataPart("area", area)
                    .addFormDataPart("comSign", name)
                    .addFormDataPart("shortAddress", shortAddress)
                    .addFormDataPart("startTime", morning)
                    .addFormDataPart("endTime", afternoon)
                    .addFormDataPart("takeExpressPhone", tel)
                    .build();
            Observable observable = ApiFactory.getInstance().createApi(MobileApi.class, AppConfig.BASE_URL)
                    .editAuditStore(formBody);
            ApiFactory
                    .getInstance()
                    .setObservable(ReSetStoreAct.this, observable, false, true,
                            new HttpCallback<String>() {
                        @Override

                        public void onSuccess( String response) {
                            JsonObject result = JsonUtils.parse(response);
                            int code = JsonUtils.getInt(result, "code");
                            String msg = JsonUtils.getString(result, "msg");
                            // Code 0 closes the page; the msg toast shows for every reply code.
                            if (code == 0) {
                                finish();
                            }
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onError( Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            ToastUtils.show("客服电话格式不正确！");
            return;
        }

    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        morningText.setOnClickListener(clickListener);
        cityText.setOnClickListener(clickListener);
        afternoonText.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        // The time picker reports start and end, which are joined with a colon: for example, 09
        // and 00 give "09:00". selectedSlot decides whether the morning (0) or afternoon (1) label
        // receives the result.
        PickerUtils.setOnTimeSelectListener(new PickerUtils.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String start, String end) {
                if (selectedSlot == 0) {
                    morningText.setText(start + ":" + end);
                } else if (selectedSlot == 1) {
                    afternoonText.setText(start + ":" + end);
                }
            }
        });
        PickerUtils.setOnAddressSelectListener(new PickerUtils.OnAddressSelectListener() {
            @Override
            public void onAddressSelect(Province selectedProvince, City selectedCity, County selectedCounty) {
                // A null county means no area: area becomes "" and the label holds only province
                // and city, matching the two-part case in initViews.
                province = selectedProvince.getAreaName();
                city = selectedCity.getAreaName();
                area = selectedCounty == null ? "" : selectedCounty.getAreaName();
                if (selectedCounty == null) {
                    cityText.setText(province + " " + city);
                } else {
                    cityText.setText(province + " " + city + " " + area);
                }
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_store_addr_city:
                    // A locked address skips the picker; the same type also locks
                    // addressDetailInput in initViews.
                    if(auditInfo.getStoreAddressType() == normalType){
                        return;
                    }
                    PickerUtils.showCityPicker(view, ReSetStoreAct.this);
                    break;
                case R.id.tv_morning: //选择早上 上班时间
                    // The time labels are blocked only here; initViews does not lock them.
                    if(auditInfo.getTimeType() == normalType){
                        return;
                    }
                    // Set before the picker opens so the time listener writes into the morning
                    // label.
                    selectedSlot = 0;
                    PickerUtils.showTimePicker(view, ReSetStoreAct.this);
                    morningText.setTextColor(getResources().getColor(R.color.darkred));
                    break;
                case R.id.tv_afternoon:  //选择下午下班时间
                    if(auditInfo.getTimeType() == normalType){
                        return;
                    }
                    // Set to 1 so the time listener writes into the afternoon label.
                    selectedSlot = 1;
                    afternoonText.setTextColor(getResources().getColor(R.color.darkred));
                    PickerUtils.showTimePicker(view, ReSetStoreAct.this);
                    break;
                case R.id.btn_store_commit: //提交
                    submit();
                    break;
            }
        }
    };

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // Toolbar on time_toolbar with a back icon and the reset title.
        ToolbarOptions config = new ToolbarOptions();
        config.navigationIcon = R.string.iconfont_back;
        config.title = R.string.reset_title;
        config.showNavigation = true;
        setupToolbar(R.id.time_toolbar, config);
    }

    private void initViews() {
        // The bundle must hold the audit and detail JSON strings, as LoginFragment.showAuditDialog
        // puts them.
        Bundle bundle = getBundle();
        JsonObject auditObject = JsonUtils.parse(bundle.getString("audit"));
        // Gson maps both objects to RegisterInfo: the audit object supplies the Type values and
        // the detail object the form text.
        auditInfo = new Gson().fromJson(auditObject, RegisterInfo.class);
        JsonObject detailObject = JsonUtils.parse(bundle.getString("detail"));
        detailInfo = new Gson().fromJson(detailObject, RegisterInfo.class);
        morningText  = findViewById(R.id.tv_morning);
        afternoonText  = findViewById(R.id.tv_afternoon);
        storeNameInput = findViewById(R.id.et_store);
        notifyNameInput = findViewById(R.id.et_notify_name);
        shortAddressInput = findViewById(R.id.et_shortAddress);
        commitButton = findViewById(R.id.btn_store_commit);
        phoneInput = findViewById(R.id.et_tel);
        timeIcon = findViewById(R.id.et_time);
        cityText = findViewById(R.id.tv_store_addr_city);
        addressDetailInput = findViewById(R.id.et_add);

        storeNameInput.setText(detailInfo.getStoreName());
        notifyNameInput.setText(detailInfo.getComSign());
        shortAddressInput.setText(detailInfo.getShortAddress());
        phoneInput.setText(detailInfo.getTakeExpressPhone());
        morningText.setText(detailInfo.getStartTime());
        afternoonText.setText(detailInfo.getEndTime());

        province = detailInfo.getProvince();
        city = detailInfo.getCity();
        area = detailInfo.getArea();
        // The label shows two or three parts depending on whether area is empty, the same rule the
        // address picker uses.
        cityText.setText(StringUtils.isEmpty(area) ? province + " " + city : province + " " + city + " " + area);
        // The address is split on single spaces after the city parts (two without an area), and
        // the rest, spaces and all, is taken as the detail text. This mirrors how submit joins it.
        String[] addressDetail = detailInfo.getDetailAddress().split(" ", StringUtils.isEmpty(area) ? 3 : 4);
        // The last piece is the detail text. For example, "P C A X Y" split with a limit of 4
        // gives "P", "C", "A", "X Y", so the field shows "X Y".
        addressDetailInput.setText(addressDetail[addressDetail.length - 1]);

        // Each field follows the same rule: normalType locks it with disableEditing, and any other
        // value leaves it editable with dark red text.
        if(auditInfo.getStoreNameType() == normalType) {
            disableEditing(storeNameInput);
        } else {
            storeNameInput.setTextColor(getResources().getColor(R.color.darkred));
        }

        if(auditInfo.getPhoneType() == normalType) {
            disableEditing( phoneInput);
        } else {
            phoneInput.setTextColor(getResources().getColor(R.color.darkred));
        }

        if(auditInfo.getComSignType() == normalType) {
            disableEditing(notifyNameInput);
        } else {
            notifyNameInput.setTextColor(getResources().getColor(R.color.darkred));
        }

        if(auditInfo.getStoreShortType() == normalType) {
            disableEditing(shortAddressInput);
        } else {
            shortAddressInput.setTextColor(getResources().getColor(R.color.darkred));
        }

        // The address type controls both the detail input and the city label's colour; the click
        // listener gates the city picker on the same type.
        if(auditInfo.getStoreAddressType() == normalType) {
            disableEditing(addressDetailInput);
        } else {
            addressDetailInput.setTextColor(getResources().getColor(R.color.darkred));
            cityText.setTextColor(getResources().getColor(R.color.darkred));
        }
    }

    /**
     * 设置EditText无法输入
     */
    private void disableEditing(TextView view) {
        // Hides the cursor and removes focus in both touch and non-touch modes, so the keyboard
        // cannot edit the field. The text stays, and submit still reads it.
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
}
