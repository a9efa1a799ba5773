/*
 * Shows a message with an ok button, and on ok asks the parent fragment to open login if it
 * implements UserNotLogInDialogHost, then closes. The message travels in a bundle under EXTRA_MSG.
 * putDataToBundle writes it both for newInstance and for onSaveInstanceState, and
 * getDataFromBundle reads it back with the same key, so the text survives recreation.
 */
package co.ixsavan.vieted.screens.dialogfragments.usernotlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.screens.BaseDialogFragment;

import com.evn.elearning.R;

public class UserNotLogInDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    // Args
    public String mMsg;

    public static final String EXTRA_MSG = "msg";  // String

    // Views
    public TextView mMsgTv;


    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_user_not_login;
    }

    public static void putDataToBundle(Bundle b, String msg) {
        b.putString(EXTRA_MSG, msg);
    }

    /**
     * A null bundle leaves mMsg as it was, which is null on a fresh instance.
     */
    @Override
    public void getDataFromBundle(Bundle b) {
        if (b == null) {
            return;
        }

        mMsg = b.getString(EXTRA_MSG);
    }

    public static UserNotLogInDialogFragment newInstance(String msg) {
        UserNotLogInDialogFragment f = new UserNotLogInDialogFragment();

        Bundle b = new Bundle();

        putDataToBundle(b, msg);

        f.setArguments(b);

        return f;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMsgTv = (TextView) view.findViewById(R.id.dialog_msg);

        view.findViewById(R.id.ok).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated comes after onViewCreated, so mMsgTv is bound by this point.
        mMsgTv.setText(mMsg);

    }

    @Override
    public void onClick(View v) {

        // dismiss runs whether or not a host was found.
        Fragment parent = getParentFragment();

        if (parent != null && parent instanceof UserNotLogInDialogHost) {
            ((UserNotLogInDialogHost) parent).openLogin();
        }


        dismiss();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        putDataToBundle(outState, mMsg);
    }
}
