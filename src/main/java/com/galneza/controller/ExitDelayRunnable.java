/*
 * Tells the exit listener, when one is set, that exit finished; it is posted after the teardown in
 * ExitDialogListener.
 */
package com.galneza.controller;

class ExitDelayRunnable implements Runnable {


    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.ExitSuccess("exit");
        }

    }

    final ExitDialogListener owner;

    ExitDelayRunnable(ExitDialogListener owner) {
        this.owner = owner;
    }

}
