/*
 * Holds one UpdateManager, created when this class is first loaded.
 */
package com.galneza.utils;

public class UpdateManagerHolder {
  public static UpdateManager manager = new UpdateManager();
}
