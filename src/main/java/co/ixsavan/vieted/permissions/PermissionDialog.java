package co.ixsavan.vieted.permissions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.utils.ActivityUtils;

import com.evn.elearning.R;

/**
 * Says the microphone permission was denied. Settings opens this app's page in the system
 * settings, where it can be allowed; either button closes the dialog.
 */
public class PermissionDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_permission;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.open_setting).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_setting) {
            ActivityUtils.INSTANCE.openPermissionSetting(getContext());
        }
        dismiss();
    }
}
