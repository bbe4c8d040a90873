package com.iflytek.voicedemo;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsspeech/voicedemo/main; its screen is not part of this app.
 */
@Route(path = "/bsspeech/voicedemo/main")
public class MainActivity extends android.app.Activity {
}
