// Stand-in for the Meizu push SDK's debug switch: when on, PushManager logs what it does.
package com.meizu.cloud.pushinternal;

public class DebugLogger {

    public static boolean debug;
}
