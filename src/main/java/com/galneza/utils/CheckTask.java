package com.galneza.utils;

class CheckTask implements Runnable {
	final PayRecordSender owner;
    CheckTask(PayRecordSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	// Reads owner.context when it runs, so the context from the most recent scheduleCheck is
    	// used.
    	owner.sendPayRecords(owner.context);
    }
}
