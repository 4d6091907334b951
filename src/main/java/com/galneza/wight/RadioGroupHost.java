package com.galneza.wight;

/**
 * Keeps the id that RadioChangeListener reports as checked in its radio group.
 */
class RadioGroupHost {

    int checkedId;

    /**
     * The host is written to directly, so it must not be null.
     */
    static void setCheckedId(RadioGroupHost host, int checkedId) {
        host.checkedId = checkedId;
    }
}
