package com.galneza.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up resources by name in the context's own package at run time.
 */
public class ResourceHelper  {

    /**
     * 获取资源id
     *
     * @param context 上下文
     * @param key     资源xml中的key值
     * @return int  id值
     */
    public static int getId(Context context, String key) {
        return getIdentifier(context, key, "id");
    }

    /**
     * 获取其他资源id
     *
     * @param resName xml的res/values中的资源key值
     * @param deftype 资源类型，如：id，drawable，layout...
     * @return 资源id，context为空时返回-1
     */
    public static int getIdentifier(Context context, String resName, String deftype) {
        // A null context gives -1, while Resources.getIdentifier gives 0 for an unknown name, so
        // callers see two different "not found" values.
        if (context == null) {
            return -1;
        }
        Resources res = context.getResources();
        return res.getIdentifier(resName, deftype, context.getPackageName());
    }

    /**
     * 获取layout资源id
     *
     * @param resName xml的res/values中的资源key值
     * @return 资源id
     */
    public static int getLayoutId(Context context, String resName) {
        return getIdentifier(context, resName, "layout");
    }

    /**
     * 获取drawable资源id
     *
     * @param resName xml的res/values中的资源key值
     * @return 资源id
     */
    public static int getDrawableId(Context context, String resName) {
        return getIdentifier(context, resName, "drawable");
    }

    /**
     * 获取string资源id
     *
     * @param resName xml的res/values中的资源key值
     * @return 资源id
     */
    public static int getStringId(Context context, String resName) {
        return getIdentifier(context, resName, "string");
    }


    /**
     * 获取dimen资源id
     *
     * @param resName xml的res/values中的资源key值
     * @return 资源id
     */
    public static int getDimenId(Context context, String resName) {
        return getIdentifier(context, resName, "dimen");
    }

    /**
     * 获取style资源id
     *
     * @param resName xml的res/values中的资源key值
     * @return 资源id
     */
    public static int getStyleId(Context context, String resName) {
        return getIdentifier(context, resName, "style");
    }
}
