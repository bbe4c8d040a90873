package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/indexsearch; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/indexsearch")
public class IndexSearchActivity extends android.app.Activity {
}
