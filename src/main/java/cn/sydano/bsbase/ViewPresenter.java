/*
 * The view is cast to V without a check on attach, so a view of the wrong type fails only where
 * the referent is used.
 */
package cn.sydano.bsbase;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so that a closed screen is not kept alive by a pending request.
 */
public class ViewPresenter<V> extends BasePresenter {
    protected WeakReference<V> viewRef;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object view) {
        viewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        // Requires an earlier attachView, because viewRef is null until then.
        viewRef.clear();
    }
}
