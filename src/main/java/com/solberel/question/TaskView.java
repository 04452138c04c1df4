package com.solberel.question;

/**
 * What QuestionPresenter reports back to the quiz screen.
 */
public interface TaskView {

    void showResult(TaskResult result);

    void showToast(String err);
}
