package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/manage; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/manage")
public class ShelfManageActivity extends android.app.Activity {
}
