package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/about; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/about")
public class AboutActivity extends android.app.Activity {
}
