package activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsnotice/activity/nonotify; its screen is not part of this app.
 */
@Route(path = "/bsnotice/activity/nonotify")
public class NoNotifyActivity extends android.app.Activity {
}
