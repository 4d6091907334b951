package com.galneza.wight;

import android.widget.RadioGroup;

/**
 * Sends RadioGroup selection changes on to RadioGroupHost.setCheckedId along with the checked id.
 */
class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

     final RadioGroupHost owner;

     RadioChangeListener(RadioGroupHost owner) {
          this.owner = owner;
     }

     @Override
     public void onCheckedChanged(RadioGroup group, int checkedId) {
          RadioGroupHost.setCheckedId(owner, checkedId);
     }

}
