/*
 * Holds the PlayTimeMonitor that getInstance returns, built when this class is first loaded.
 */
package com.galneza.utils;

class PlayTimeMonitorHolder {
  public static PlayTimeMonitor monitor = new PlayTimeMonitor();
}
