/*
 * Looks up resource ids by name at run time with getIdentifier in the context's own package. Each
 * getter fixes the resource type.
 */
package com.galneza.push.utils;

import android.content.Context;

public class MResources {
    public static int resourceId(Context c,String name, String resourceType) {
        // A null context gives -1. A name that is not found gives 0 from getIdentifier, so callers
        // can tell the two cases apart.
        if (c == null)
            return -1;
        return c.getResources().getIdentifier(name, resourceType, c.getPackageName());
    }

    public static int getId(Context c,String name) {
        return resourceId(c,name, "id");
    }

    public static int getLayoutId(Context c,String name) {
        return resourceId(c,name, "layout");
    }

    public static int getDrawableId(Context c,String name) {
        return resourceId(c,name, "drawable");
    }

    public static int getStringId(Context c,String name) {
        return resourceId(c,name, "string");
    }

    public static int getdimenId(Context c,String name) {
        return resourceId(c,name, "dimen");
    }

    public static int getStyleId(Context c,String name) {
        return resourceId(c,name, "style");
    }
}
