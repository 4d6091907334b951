package com.galneza.wight;

/**
 * Keeps the id that RadioChangeListener reports as checked in its radio group.
 */
class RadioGroupHost {

    int checkedId;

    static void access$3000(RadioGroupHost host, int checkedId) {
        host.checkedId = checkedId;
    }
}
