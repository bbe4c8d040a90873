package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/detailedadd; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/detailedadd")
public class DetailedaddActivity extends android.app.Activity {
}
