/*
 * Implemented by the parent of the learn-complete dialog, which calls one method for each of its
 * two buttons.
 */
package co.ixsavan.vieted.screens.dialogfragments.learncomplete;

public interface LearnCompleteCallBack {

    void findNewCourse();

    void shareLearnComplete();

}
