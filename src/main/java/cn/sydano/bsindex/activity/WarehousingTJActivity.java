package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/warehousingtj; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/warehousingtj")
public class WarehousingTJActivity extends android.app.Activity {
}
