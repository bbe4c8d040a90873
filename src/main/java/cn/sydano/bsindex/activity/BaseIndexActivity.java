package cn.sydano.bsindex.activity;

import cn.sydano.bsbase.core.BaseActivity;

/**
 * Base of the index module's activities.
 */
public abstract class BaseIndexActivity extends BaseActivity {
}
