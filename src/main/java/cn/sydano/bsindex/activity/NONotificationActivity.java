package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/nonotification; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/nonotification")
public class NONotificationActivity extends android.app.Activity {
}
