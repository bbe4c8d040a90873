package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/scancode; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/scancode")
public class ScanCodeActivity extends android.app.Activity {
}
