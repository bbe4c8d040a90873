package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/bspay; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/bspay")
public class BSPayActivity extends android.app.Activity {
}
