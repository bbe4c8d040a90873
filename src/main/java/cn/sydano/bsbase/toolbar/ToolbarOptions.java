/*
 * Mutable options: the ints are resource ids, and showNavigation is false by default.
 */
package cn.sydano.bsbase.toolbar;

/**
 * What BaseActivity.setupToolbar puts in a toolbar: string resources and whether back shows.
 */
public class ToolbarOptions {
    public int navigationIcon;
    public int title;
    public boolean showNavigation;
}
