/*
 * A dialog with no title, built in code: the given NumberPickers share one row in equal widths,
 * with 取消 and 确定 below. Both buttons dismiss, but 确定 first runs onConfirm, so the caller reads the
 * picker values before the dialog closes.
 */
package cn.sydano.bsbase.weight.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** The dialog both pickers show, their NumberPickers side by side above 取消/确定. */
class PickerDialog extends Dialog {
    PickerDialog(Activity activity, final Runnable onConfirm, NumberPicker... pickers) {
        super(activity);
        // Window features must be requested before setContentView, which is why the content is set
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        for (NumberPicker picker : pickers) {
            // Width 0 with weight 1 gives each picker an equal share of the row. Each picker
            // becomes a child here and can have only one parent, so callers create new pickers for
            // every show.
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        final Button confirm = new Button(activity);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == confirm) {
                    onConfirm.run();
                }
                dismiss();
            }
        };
        cancel.setOnClickListener(click);
        confirm.setOnClickListener(click);
        setContentView(root);
    }
}
