package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/warehousing; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/warehousing")
public class ScanActivity extends android.app.Activity {
}
