/*
 * Shows a dialog whose ok button opens the app's store listing through IntentUtils and then closes
 * it. The dialog takes no arguments and keeps no state.
 */
package co.ixsavan.vieted.screens.dialogfragments.appneedupdate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.ixsavan.vieted.screens.BaseDialogFragment;

import com.evn.elearning.R;
import com.ntq.utils.IntentUtils;

public class AppNeedUpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_app_need_update;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ok).setOnClickListener(this);
    }

    /**
     * The view id is not checked, because only the ok button is given this listener.
     */
    @Override
    public void onClick(View v) {

        IntentUtils.openPlayStore(getContext());

        dismiss();
    }
}
