/*
 * A confirm dialog built on first show from dialog_commom. Title and content are read once in
 * onCreate, and both buttons share one listener that reports which was pressed. The dialog never
 * dismisses itself on a click, so the OnCloseListener must call dismiss.
 */
package cn.sydano.bsbase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sydano.bs.R;

/**
 * A dialog with a title, the content and 取消/确定; either button reports to the OnCloseListener
 * (confirm = 确定), which decides whether to dismiss.
 */
public class CommomDialog extends Dialog {
    private final String content;
    private final OnCloseListener listener;
    private String title;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * An overload taking String that returns this for chaining; it must be called before the first
     * show, because onCreate reads title only once.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Taps outside do not close the dialog, so the two buttons are the way to answer.
        setCanceledOnTouchOutside(false);
        TextView titleText = findViewById(R.id.dialog_commom_title);
        titleText.setText(title);
        // A null title hides the title view entirely instead of leaving an empty line.
        titleText.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_commom_content)).setText(content);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // confirm is true only for the 确定 view, so the cancel button reports false.
                    listener.onClick(CommomDialog.this, v.getId() == R.id.dialog_commom_confirm);
                }
            }
        };
        findViewById(R.id.dialog_commom_cancel).setOnClickListener(click);
        findViewById(R.id.dialog_commom_confirm).setOnClickListener(click);
    }
}
