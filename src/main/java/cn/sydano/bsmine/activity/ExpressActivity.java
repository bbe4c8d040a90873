package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/express; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/express")
public class ExpressActivity extends android.app.Activity {
}
