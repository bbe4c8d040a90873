/*
 * Immutable holder of three resource ids for one nav cell; the constructor takes them in the order
 * title, background, icon, and HomeNavAdapter reads each through its getter.
 */
package cn.sydano.bs.model;

/**
 * One entry of the home nav grid: title string, background drawable and icon word string.
 */
public class HomeNavModel {
    private int titleRes;
    private int backgroundRes;
    private int iconRes;

    public HomeNavModel(int titleRes, int backgroundRes, int iconRes) {
        this.titleRes = titleRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
