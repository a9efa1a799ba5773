/*
 * Dialog that hands its layout id to the base dialog class and wires the ok view to close it.
 * newInstance takes no arguments, because all of the shown content comes from the layout.
 */
package co.ixsavan.vieted.screens.dialogfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.ixsavan.vieted.screens.BaseDialogFragment;

import com.evn.elearning.R;

/**
 * Shows the privacy policy text; the close button dismisses it.
 */
public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {

    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ok).setOnClickListener(this);
    }

    /**
     * Only the ok view is registered, so every click arriving here dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
