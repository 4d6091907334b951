package com.galneza.module.account.presenter;

/**
 * Presenter type of BindPresenter. Nothing implements BindPresenter, so nothing asks anything of it.
 */
public interface BindManager {
}
