package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/editorder; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/editorder")
public class EditOrderActivity extends android.app.Activity {
}
