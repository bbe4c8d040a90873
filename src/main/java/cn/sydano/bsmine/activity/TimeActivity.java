package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/time; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/time")
public class TimeActivity extends android.app.Activity {
}
