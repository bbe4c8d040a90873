package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/sms; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/sms")
public class SmsModelActivity extends android.app.Activity {
}
