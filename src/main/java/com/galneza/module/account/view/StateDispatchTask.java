/*
 * Runnable that passes one StateEvent to LoginFragment.dispatchState, so flushEventQueue can post
 * each event at its own delay.
 */
package com.galneza.module.account.view;

import com.galneza.remote.bean.StateEvent;

class StateDispatchTask implements Runnable {
    final LoginFragment fragment;
    final StateEvent state;

    StateDispatchTask(LoginFragment fragment, StateEvent state) {
        this.fragment = fragment;
        this.state = state;
    }

    public void run() {
        fragment.dispatchState(state);
    }
}
