/*
 * Lifecycle callbacks a presenter receives from its host screen, covering bundle data, state
 * saving and teardown; Presenter implements every hook as a no-op.
 */
package co.ixsavan.vieted.screens.chats.precenters;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IPresenter {

    void onGetDataFromBundle(Bundle extra);

    void onCreate();

    void onActivityCreated();

    void onViewCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onDestroy();

}
