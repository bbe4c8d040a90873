package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/addcourier; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/addcourier")
public class AddCourierActivity extends android.app.Activity {
}
