package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/email; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/email")
public class EmailActivity extends android.app.Activity {
}
