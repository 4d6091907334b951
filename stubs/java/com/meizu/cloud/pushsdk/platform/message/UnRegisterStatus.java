// Stand-in for the Meizu push SDK's result of unregistering; the app reads nothing from it.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
