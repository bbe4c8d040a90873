package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/record; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/record")
public class RecordActivity extends android.app.Activity {
}
