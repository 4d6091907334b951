/*
 * Handler task that runs PlayTimeMonitor.tick, which posts this same instance again every three
 * minutes.
 */
package com.galneza.utils;

class MonitorTickTask implements Runnable {
  final PlayTimeMonitor monitor;

  MonitorTickTask(PlayTimeMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public void run() {
    monitor.tick();
  }
}
