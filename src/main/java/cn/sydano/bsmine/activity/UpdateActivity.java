package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/update; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/update")
public class UpdateActivity extends android.app.Activity {
}
