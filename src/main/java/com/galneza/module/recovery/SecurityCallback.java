package com.galneza.module.recovery;

/**
 * Receives the security question page's requests.
 */
public interface SecurityCallback {

    /**
     * Sets the new password with the answer to the question.
     */
    void onSubmitWithKey(String userName, String question, String answer, String password);

    /**
     * Asks for the account's questions; they come back through SecurityQuestionPage.showQuestions.
     */
    void onRequestQuestions(String userName);
}
