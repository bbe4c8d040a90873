/*
 * A TextView with no added behaviour; both constructors only call super, so all text, icon words
 * included, is drawn in the normal font.
 */
package cn.sydano.bsbase.weight.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A plain TextView (no icon font is given, the icons are words). */
public class IconTextView extends TextView {
    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
