package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/setting; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/setting")
public class SettingActivity extends android.app.Activity {
}
