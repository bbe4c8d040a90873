/*
 * A FragmentActivity base that each screen completes with a layout id and an init step. It also
 * offers shared helpers for the system bars, the saved login user, route navigation and an
 * action-bar toolbar with an optional back word, which subclasses call from init once the content
 * view exists.
 */
package cn.sydano.bsbase.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toolbar;

import cn.sydano.bsbase.model.User;
import cn.sydano.bsbase.toolbar.ToolbarOptions;
import cn.sydano.bsbase.utils.SpUtils;
import cn.sydano.bsbase.weight.iconfont.IconTextView;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of every screen: sets the layout, registers with AppManager, then starts through navigateOrInit().
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before navigateOrInit so that init can find its views.
        setContentView(getLayoutId());
        AppManager.getInstance().addActivity(this);
        navigateOrInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on every destroy, including one started by AppManager.finishAll.
        AppManager.getInstance().removeActivity(this);
    }

    protected abstract int getLayoutId();

    /**
     * A screen that may go elsewhere at start overrides this; the others just init.
     */
    protected void navigateOrInit() {
        init();
    }

    protected void init() {
    }

    /**
     * fullScreen hides the status bar, navigationBar keeps the navigation bar, darkIcons draws the
     * status-bar icons dark for a light screen.
     */
    public void configureBars(boolean fullScreen, boolean navigationBar, boolean darkIcons) {
        // The flags replace every earlier system UI flag of the window: for example (false, true,
        // false) gives 0 and clears them all, while (true, false, true) sets fullscreen, hidden
        // navigation and light status bar together.
        int flags = 0;
        if (fullScreen) flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (!navigationBar) flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (darkIcons) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The User that login saved under "User"/"userInfo", or null before the first login.
     */
    public User getLoginUser() {
        return SpUtils.getObject("User", this, "userInfo", User.class);
    }

    public void navigateTo(String path) {
        // Passing this activity as the context makes ARouter start the target from this screen.
        ARouter.getInstance().build(path).navigation(this);
    }

    /**
     * Makes the layout's Toolbar this screen's action bar.
     */
    public Toolbar setupToolbar(int id) {
        Toolbar toolbar = findViewById(id);
        setActionBar(toolbar);
        return toolbar;
    }

    /**
     * The toolbar with the options' title and, when shown, the back word that closes the screen.
     */
    public void setupToolbar(int id, ToolbarOptions options) {
        Toolbar toolbar = setupToolbar(id);
        // title is a string resource id, so setTitle(int) looks it up.
        getActionBar().setTitle(options.title);
        if (options.showNavigation) {
            IconTextView back = new IconTextView(this, null);
            back.setText(options.navigationIcon);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Index 0 puts the back word before the title; each call adds one more.
            toolbar.addView(back, 0);
        }
    }

    public Bundle getBundle() {
        // Null when the screen was started without extras.
        return getIntent().getExtras();
    }
}
