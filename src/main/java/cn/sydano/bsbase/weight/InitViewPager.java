/*
 * Adds nothing to ViewPager; both constructors pass straight to super, so it behaves as a plain
 * ViewPager in code or in XML.
 */
package cn.sydano.bsbase.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager the login pages run in. */
public class InitViewPager extends ViewPager {
    public InitViewPager(Context context) {
        super(context);
    }

    public InitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
