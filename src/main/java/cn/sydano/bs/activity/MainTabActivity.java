/*
 * A screen whose layout holds one container: on start it gets the home fragment through its route
 * and adds it there.
 */
package cn.sydano.bs.activity;

import android.support.v4.app.Fragment;

import cn.sydano.bs.R;
import cn.sydano.bsbase.core.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Main tab: hosts the home tab fragment, got through its route.
 */
@Route(path = "/bsapp/activity/maintab")
public class MainTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void init() {
        // The route yields a fragment instance, and the cast fails if that path resolves to
        // anything other than a support Fragment.
        Fragment home = (Fragment) ARouter.getInstance().build("/bsapp/fragment/home").navigation();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_tab, home).commit();
    }
}
