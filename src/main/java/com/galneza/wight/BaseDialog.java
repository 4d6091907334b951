package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;

/**
 * Parent of the SDK's form dialogs. It only fixes the theme at construction; subclasses inflate
 * their own layout in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
