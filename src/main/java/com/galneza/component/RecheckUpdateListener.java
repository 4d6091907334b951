/*
 * Listener given to the delayed recheck. It keeps the task that created it and ignores the result.
 */
package com.galneza.component;

class RecheckUpdateListener implements UpdateNaticeLogic.UpdataListener {
    final RecheckUpdateTask task;

    RecheckUpdateListener(RecheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(boolean closed) {
    }
}
