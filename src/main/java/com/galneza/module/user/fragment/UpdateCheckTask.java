package com.galneza.module.user.fragment;

import com.galneza.component.UpdateNaticeLogic;

class UpdateCheckTask implements Runnable {
    final UserWebfragmentV2$SjJavaScriptInterface jsInterface;

    UpdateCheckTask(UserWebfragmentV2$SjJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        UpdateNaticeLogic.toCheckUpdate(jsInterface.fragment.getActivity());
    }
}
