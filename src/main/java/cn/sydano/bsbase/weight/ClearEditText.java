/*
 * Adds a clear button to an EditText. A text watcher shows or hides the right compound drawable as
 * the text becomes empty or non-empty, and passes that state to the optional callback. A touch on
 * that drawable's strip empties the text, which runs the same watcher again.
 */
package cn.sydano.bsbase.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon on the right while it holds text; tapping the icon clears it.
 * The InputCallBack is told whether it holds text as the text changes.
 */
public class ClearEditText extends EditText {
    private final Drawable clearIcon;
    /**
     * Null until setInputCallBack is called; the watcher checks for null before calling it.
     */
    private InputCallBack inputCallBack;

    public interface InputCallBack {
        void Input(boolean hasText);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the standard EditText look, even when the one-argument
        // constructor is used.
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // A square as tall as the text size; setCompoundDrawables uses the bounds as given, so
        // they must be set here.
        clearIcon.setBounds(0, 0, size, size);
        // Text from XML is set by super before the watcher exists, so the icon is set once here to
        // match it.
        showClearIcon(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
                if (inputCallBack != null) {
                    inputCallBack.Input(s.length() > 0);
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    private void showClearIcon(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; left, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击右侧清除图标时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // getTotalPaddingRight covers the icon plus padding, so a release anywhere in that
            // strip clears; the watcher then hides the icon and reports false.
            setText("");
            // Consuming the release keeps the EditText from also handling it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
