package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/editordersubmit; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/editordersubmit")
public class EditOrderSubmitActivity extends android.app.Activity {
}
