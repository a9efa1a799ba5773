/*
 * Declares the single callback that MCAnswerPictureFragment implements to grade a question or move
 * past it.
 */
package co.ixsavan.vieted.screens.learns.question.learn;

public interface CheckingHandler {
    public abstract void onChecking();
}
