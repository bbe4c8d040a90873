package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/editorderlist; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/editorderlist")
public class EditOrderListActivity extends android.app.Activity {
}
