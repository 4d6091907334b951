package com.galneza.wight;

import android.widget.RadioGroup;

/**
 * Sends RadioGroup selection changes on to RadioGroupHost.access$3000 along with the checked id.
 */
class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

     final RadioGroupHost thiz;

     RadioChangeListener(RadioGroupHost owner) {
          thiz = owner;
     }

     @Override
     public void onCheckedChanged(RadioGroup group, int checkedId) {
          RadioGroupHost.access$3000(thiz, checkedId);
     }

}
