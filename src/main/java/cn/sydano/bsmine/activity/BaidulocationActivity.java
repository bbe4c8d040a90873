package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/baidulocation; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/baidulocation")
public class BaidulocationActivity extends android.app.Activity {
}
