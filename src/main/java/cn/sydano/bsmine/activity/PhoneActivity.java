package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/phone; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/phone")
public class PhoneActivity extends android.app.Activity {
}
