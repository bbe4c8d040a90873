/*
 * Presenter for the NoSignActivity screen. Each request method hands its arguments to one
 * NoSignModel, which performs the network call. When the model reports an Integer, the presenter
 * passes it to the matching method on the attached view. decrypt makes no request and works only
 * on local bytes through CryptoUtils.
 */
package cn.sydano.bsindex.presenter;

import cn.sydano.bsbase.ViewPresenter;
import cn.sydano.bsbase.callback.ResultCallback;
import cn.sydano.bsbase.core.BaseActivity;
import cn.sydano.bsbase.utils.CryptoUtils;
import cn.sydano.bsbase.utils.LogUtils;
import cn.sydano.bsindex.activity.NoSignActivity;
import cn.sydano.bsindex.mvp.contract.IndexContract;

public class IndexPresenter extends ViewPresenter<NoSignActivity> implements IndexContract.IndexView {
    private String tag = "IndexPresenter";
    /**
     * A single model instance per presenter, shared by all four request methods.
     */
    private IndexContract.IndexModel model = new NoSignModel();

    @Override
    public String decrypt(byte[] data) {
        // If fetching the key throws, the key stays a zero-length array and decryption is still
        // attempted with it.
        byte[] aesKey = new byte[0];
        try {
            aesKey = CryptoUtils.getAesKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decryption throws, an empty array remains, so the method returns an empty string
        // instead of propagating the exception. The bytes are decoded with the platform default
        // charset.
        byte[] decrypted = new byte[0];
        try {
            decrypted = CryptoUtils.decrypt(data, aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(decrypted);
    }

    public void submitEditOrder(BaseActivity activity, String... data) {
        model.submitEditOrder(activity, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                viewRef.get().onEditOrderSubmitted(result);
            }
        }, data);
    }

    public void loadRetention(BaseActivity activity, String data) {
        model.loadRetention(activity, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                viewRef.get().onRetentionLoaded(result);
            }
        }, data);
    }

    public void loadDispatch(BaseActivity activity, String... data) {
        model.loadDispatch(activity, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The result can be -3 or 0. For one reply whose first expInfo entry has code -3,
                // this runs twice: first with -3, then with 0.
                LogUtils.debug(tag, "getDispatch - reture:" + result);
                viewRef.get().onDispatchLoaded(result);
            }
        }, data);
    }

    public void submitData(BaseActivity activity, String data) {
        model.submitData(activity, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The model calls back only with 0 here, so the view is notified for every
                // successful submission and never for a failure.
                if (result == 0) {
                    viewRef.get().onDataSubmitted();
                }
            }
        }, data);
    }
}
