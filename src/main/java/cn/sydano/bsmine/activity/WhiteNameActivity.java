package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/whitename; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/whitename")
public class WhiteNameActivity extends android.app.Activity {
}
