/*
 * Hosts the login flow: when getLoginUser returns a stored user, the activity jumps straight to
 * the main tab route and closes itself. Otherwise it binds the view pager and fills it with five
 * fragments in a fixed order: login, forgotten password, registration, store registration and
 * registration success. Back presses return pages 1 and 2 to the login page. On page 0, two
 * presses within two seconds finish every managed activity and end the process.
 */
package cn.sydano.bs.guide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.AppManager;
import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.RetrofitHelper;
import cn.sydano.bsbase.adapter.FragmentAdapter;
import cn.sydano.bsbase.service.LoginService;
import cn.sydano.bsbase.utils.AppUtils;
import cn.sydano.bsbase.utils.JsonUtils;
import cn.sydano.bsbase.utils.ToastUtils;
import cn.sydano.bsbase.weight.InitViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/bsapp/guide/login")
public class LoginActivity extends BaseActivity {
    /**
     * Public pager whose page indexes follow the order set in initFragments; onBackPressed relies
     * on index 0 being the login page.
     */
    public InitViewPager viewPager;
    private TextView titleText;
    /**
     * Millisecond time of the last back press on page 0 that did not exit; it starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    String pendingText = "";
    /**
     * Only permission results carrying this code (300) are handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 300;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void navigateOrInit() {
        // finish() removes this activity, so backing out of the main tab does not land on the
        // login screen.
        if (getLoginUser() != null) {//之前登录过，直接跳转
            navigateTo("/bsapp/activity/maintab");
            finish();
        } else {
            // Views must be bound first because initFragments sets the adapter on viewPager.
            initViews();
            initFragments();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        configureBars(false, true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_login);
        titleText = findViewById(R.id.tv_ttt);
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList();
        fragments.add(new LoginFragment());
        fragments.add(new ForgetPwdFragment());
        fragments.add(new LoginRegisterFragment());
        fragments.add(new RegisterStoreFragment());
        fragments.add(new RegisterSuccessFragment());

        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * params must hold at least six entries, in the order storeId, createTime, phoneLogo,
     * latitude, longitude, appAddress; fewer throws ArrayIndexOutOfBoundsException. Calls flagged
     * by AppUtils.isFastClick are dropped. The request runs on the io scheduler, and results
     * arrive on the main thread, where they are only logged.
     */
    public void uploadDeviceInfo(String... params) {
        if (AppUtils.isFastClick())
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", params[0]);
        map.put("createTime", params[1]);
        map.put("phoneLogo", params[2]);
        map.put("latitude", params[3]);//lat
        map.put("longitude", params[4]);//lon
        map.put("appAddress", params[5]);
        String json = JsonUtils.toJson(map);
        Log.e("LoginActivity", "json : " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        RetrofitHelper.getInstance().create(LoginService.class).submitDeviceInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Log.e("LoginActivity", "onCompleted : ");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("LoginActivity", "e : " + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // Each emission is cast to String; any other type throws ClassCastException here.
                onResponse((String) o);
            }

            public void onResponse(String s) {
                Log.e("LoginActivity", "s : " + s);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Exactly one result is expected; only a granted result reads the device ID, which is
            // only logged.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) this
                        .getSystemService(this.TELEPHONY_SERVICE);

                // READ_PHONE_STATE is checked again before getDeviceId; without it the method
                // returns without reading.
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                String imei = tm.getDeviceId();
                Log.i("LoginActivity", "IMEI:" + imei);
            }
        }

    }

    @Override
    public void onBackPressed() {
        getPackageManager().clearPackagePreferredActivities(getPackageName());
        int currentIndex = viewPager.getCurrentItem();
        // Double-press exit. For example, presses at 10000 and 11500 ms differ by 1500 < 2000 and
        // exit. A press at 12500 after one at 10000 differs by 2500, so it only resets the timer
        // and toasts again.
        if (currentIndex == 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 2000) {
                AppManager mAppManager = AppManager.getInstance();
                if (mAppManager != null) {
                    mAppManager.finishAll();
                }
                // finishAll closes the tracked activities first, then the process itself is ended.
                System.exit(-1);
            } else {
                lastBackPressTime = now;
                ToastUtils.show("再按一次返回键退出程序");
            }
        } else if (currentIndex == 1) {
            // Pages 1 and 2 go back to login; pages 3 and 4 ignore the back key entirely.
            viewPager.setCurrentItem(0);
        } else if (currentIndex == 2) {
            viewPager.setCurrentItem(0);
        }
    }

}
