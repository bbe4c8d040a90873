/*
 * Pairs attachView with detachView; the view is untyped, so subclasses cast it.
 */
package cn.sydano.bsbase;

/**
 * A presenter bound to one view while that view lives.
 */
public abstract class BasePresenter {
    public abstract void attachView(Object view);

    public abstract void detachView();
}
