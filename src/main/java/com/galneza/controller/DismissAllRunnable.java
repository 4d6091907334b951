package com.galneza.controller;

/**
 * Drops the queued dialogs, so that none comes up after these close, then dismisses the ones
 * still attached. The null and isShowing checks let it run at any time, even before any dialog
 * has been created.
 */
class DismissAllRunnable implements Runnable {

    @Override
    public void run() {
        controller.queue.clear();
        if (controller.idCardDialog != null && controller.idCardDialog.isShowing()) {
            controller.idCardDialog.dismiss();
        }
        if (controller.mobileDialog != null && controller.mobileDialog.isShowing()) {
            controller.mobileDialog.dismiss();
        }
        if (controller.permissionDialog != null && controller.permissionDialog.isShowing()) {
            controller.permissionDialog.dismiss();
        }
        if (controller.setPasswordDialog != null && controller.setPasswordDialog.isShowing()) {
            controller.setPasswordDialog.dismiss();
        }
    }

    final DialogQueue controller;

    DismissAllRunnable(DialogQueue controller) {
        this.controller = controller;
    }
}
