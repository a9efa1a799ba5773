/*
 * Callback with one no-argument method signalling a user leave hint.
 */
package co.ixsavan.vieted.activities;

public interface UserLeaveHintListener {
    void userLeaveHint();
}
