package com.galneza.module.pay.view;

/**
 * Presenter of the pay channel screen (PayChannelView); nothing implements it yet.
 */
public interface PayTypePresenter {
}
