/*
 * One pending dialog: its type code, payload, preferences tag and priority.
 */
package com.galneza.controller;

class DialogTask {
    int type;
    Object data;
    int priority = 0;
    String tag;

    DialogTask() {
    }
}
