/*
 * Runnable that repeats the update check for the same logic and app held by the button listener
 * that scheduled it.
 */
package com.galneza.component;

class RecheckUpdateTask implements Runnable {
    final UpdateButtonListener buttons;

    RecheckUpdateTask(UpdateButtonListener buttons) {
        this.buttons = buttons;
    }

    @Override
    public void run() {
        try {
            // Any exception is caught and printed, so a failed recheck does not escape run.
            buttons.logic.selectUpdata(buttons.app, new RecheckUpdateListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
