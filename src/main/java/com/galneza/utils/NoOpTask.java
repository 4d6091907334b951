/*
 * Runnable whose run does nothing; it only keeps a reference to the monitor it was built for.
 */
package com.galneza.utils;

class NoOpTask implements Runnable {
  final PlayTimeMonitor monitor;

  NoOpTask(PlayTimeMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public void run() {
  }
}
