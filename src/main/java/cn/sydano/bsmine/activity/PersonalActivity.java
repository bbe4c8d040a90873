package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/personal; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/personal")
public class PersonalActivity extends android.app.Activity {
}
