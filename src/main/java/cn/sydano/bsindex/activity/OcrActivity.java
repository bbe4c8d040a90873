package cn.sydano.bsindex.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route-only placeholder for /bsindex/activity/ocr; its screen is not part of this app.
 */
@Route(path = "/bsindex/activity/ocr")
public class OcrActivity extends android.app.Activity {
}
