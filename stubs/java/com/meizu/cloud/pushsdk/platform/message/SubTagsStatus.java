// Stand-in for the Meizu push SDK's result of subscribing tags; the app reads nothing from it.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
