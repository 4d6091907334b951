/*
 * Update listener whose success callback does nothing, for callers that need a listener but no
 * follow-up.
 */
package com.galneza.component;

class EmptyUpdateListener implements UpdateNaticeLogic.UpdataListener {
    final UpdateNaticeLogic logic;

    EmptyUpdateListener(UpdateNaticeLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onSuccess(boolean closed) {

    }
}
