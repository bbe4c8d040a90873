package cn.sydano.bsmine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsmine/activity/mypic; its screen is not part of this app.
 */
@Route(path = "/bsmine/activity/mypic")
public class MypicActivity extends android.app.Activity {
}
