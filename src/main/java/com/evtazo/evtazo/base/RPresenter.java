package com.evtazo.evtazo.base;

/**
 * Presenter of a screen's view: attached when the screen starts, detached when it closes.
 */
public class RPresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
