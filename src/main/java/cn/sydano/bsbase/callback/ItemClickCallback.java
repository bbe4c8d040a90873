/*
 * Click contract for list adapters: the tapped view, its adapter position and an extra Bundle.
 */
package cn.sydano.bsbase.callback;

import android.os.Bundle;
import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int position, Bundle bundle);
}
