/*
 * Declares the two sides of the index screen: four model requests and a view decrypt from bytes to
 * a string. Each request takes the calling activity, a ResultCallback and string data. Nothing is
 * implemented here.
 */
package cn.sydano.bsindex.mvp.contract;

import cn.sydano.bsbase.callback.ResultCallback;
import cn.sydano.bsbase.core.BaseActivity;

/**
 * Contract of the index screen: the model's requests and the view's decrypt.
 */
public interface IndexContract {

    interface IndexModel {
        void submitEditOrder(BaseActivity activity, ResultCallback callback, String... data);

        void loadRetention(BaseActivity activity, ResultCallback callback, String data);

        void loadDispatch(BaseActivity activity, ResultCallback callback, String... data);

        void submitData(BaseActivity activity, ResultCallback callback, String data);
    }

    interface IndexView {
        String decrypt(byte[] data);
    }
}
