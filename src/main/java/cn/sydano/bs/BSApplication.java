/*
 * Runs once at app start: it stores the application as the shared context for the base module,
 * then starts ARouter so that route navigation works.
 */
package cn.sydano.bs;

import android.app.Application;

import cn.sydano.bsbase.core.AppConfig;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app: hands the base module its context and starts ARouter, which finds the route tables itself.
 */
public class BSApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.context = this;
        ARouter.init(this);
    }
}
