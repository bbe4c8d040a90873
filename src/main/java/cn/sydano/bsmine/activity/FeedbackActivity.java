package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/feedback; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/feedback")
public class FeedbackActivity extends android.app.Activity {
}
