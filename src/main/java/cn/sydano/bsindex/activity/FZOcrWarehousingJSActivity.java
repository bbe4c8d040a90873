package cn.sydano.bsindex.activity;

/**
 * Placeholder started by class from HomeFragment; its screen is not part of this app.
 */
public class FZOcrWarehousingJSActivity extends android.app.Activity {
}
