/*
 * Forwards each progress value, in registration order, to every listener registered on the owning
 * UpdateManager, which holds this dispatcher as its single progressListener.
 */
package com.galneza.utils;

class ListenerDispatcher implements ProgressListener {

    final UpdateManager owner;

    ListenerDispatcher(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
        if (!owner.listeners.isEmpty()) {
            for (ProgressListener listener : owner.listeners) {
                listener.onProgress(progress);
            }
        }
    }
}
