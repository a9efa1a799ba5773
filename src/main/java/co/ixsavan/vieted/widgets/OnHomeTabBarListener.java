/*
 * Callbacks for the home tab bar; speaking practice also receives the tapped view.
 */
package co.ixsavan.vieted.widgets;

import android.view.View;

public interface OnHomeTabBarListener {
    void onLearnOnline();

    void onPracticeSpeak(View view);
}
