package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/password; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/password")
public class PasswordActivity extends android.app.Activity {
}
