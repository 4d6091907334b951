package com.galneza.module;

/**
 * A view of the presenter pattern; the presenter registers itself through setPresenter.
 */
public interface BaseView<P> {
    /**
     * The controllers call this from their constructors, so the view holds its presenter before
     * any request.
     */
    void setPresenter(P presenter);
}
