/*
 * Base for role-play dialogs that hold a countdown: saving state cancels the timer, if any, and
 * stores timeNumber under "extra_time_number".
 */
package co.ixsavan.vieted.screens.learns.roleplay;

import android.os.Bundle;

import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.utils.CountDownTimer;

public abstract class BaseRoleplayDialogFragment extends BaseDialogFragment {
    public int timeNumber;
    public CountDownTimer countDownTimer;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onSaveInstanceState(outState);
        outState.putInt("extra_time_number", timeNumber);
    }

}
