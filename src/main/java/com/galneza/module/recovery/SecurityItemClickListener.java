package com.galneza.module.recovery;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked question goes into the question view, which the submit reads.
 */
class SecurityItemClickListener implements AdapterView.OnItemClickListener {
    final SecurityQuestionPage page;

    SecurityItemClickListener(SecurityQuestionPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes page.questions, so the popup list must hold the same questions in the
        // same order.
        page.questionView.setText(page.questions.get(position));
        page.popup.dismiss();
    }
}
