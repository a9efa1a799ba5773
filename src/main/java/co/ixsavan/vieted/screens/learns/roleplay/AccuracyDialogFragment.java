/*
 * Shows a confirmation dialog whose message depends on a type given through its arguments, and
 * sends the user's answer back to a parent RolePlayFragment. newInstance stores the type in the
 * argument bundle, and getDataFromBundle reads it back when it is given a non-null bundle.
 * onViewCreated binds the message view before onActivityCreated picks and sets the text. Cancel
 * asks the parent to continue practice, and yes asks it to replay the list or redo practice
 * depending on the type. The back key makes the parent close its choose-character dialog, and
 * every path then dismisses this dialog.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment;

import com.evn.elearning.R;

public class AccuracyDialogFragment extends BaseDialogFragment {

    /**
     * The same key is written by newInstance into the arguments and by onSaveInstanceState into
     * saved state.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final int TYPE_BUTTON_LEARN = 1;
    public static final int TYPE_BUTTON_RECORDER = 2;
    /**
     * Holds TYPE_BUTTON_LEARN or TYPE_BUTTON_RECORDER, and stays 0 if no bundle was read; 0 shows
     * the recorder message and makes doYes do nothing.
     */
    public int type;

    public TextView mViewMessage;


    public AccuracyDialogFragment() {

    }


    public static AccuracyDialogFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        AccuracyDialogFragment fragment = new AccuracyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        type = bundle.getInt(EXTRA_TYPE);
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.fragment_accuracy;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog do not close it, so the user has to press a button or the
        // back key.
        getDialog().setCanceledOnTouchOutside(false);
        String message = "";
        // The literal 1 is TYPE_BUTTON_LEARN; any other value, including 2 or an unset 0, falls to
        // the recorder message.
        if (type == 1) {
            message = getString(R.string.accuracy_learn);
        } else {
            message = getString(R.string.accuracy_recorder);
        }
        mViewMessage.setText(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a dialog there is nothing to attach the key listener to.
        if (getDialog() == null) {
            return;
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed by returning true, after the parent, if it is a
                // RolePlayFragment, dismisses its choose-character dialog; other keys return false
                // so normal handling goes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null &&
                            parentFragment instanceof RolePlayFragment) {
                        RolePlayFragment fragment = (RolePlayFragment) parentFragment;
                        fragment.dialogChooseCharacterFragmentDismiss();
                    }
                    dismiss();

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_TYPE, type);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here because onActivityCreated, which runs after this, writes the message into it.
        mViewMessage = (TextView) view.findViewById(R.id.message);
        view.findViewById(R.id.cancel_button).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.yes_button).setOnClickListener(mOnClickListener);

    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_button:
                    doCancel();
                    break;
                case R.id.yes_button:
                    doYes();
                    break;
            }
            // Dismisses after either button, and only once the parent has been told which one was
            // chosen.
            dismiss();
        }
    };

    /**
     * Asks the parent to continue practice; nothing happens when there is no parent or it is not a
     * RolePlayFragment.
     */
    private void doCancel() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null &&
                parentFragment instanceof RolePlayFragment) {
            RolePlayFragment fragment = (RolePlayFragment) parentFragment;
            fragment.continuePractice();
        }
    }

    /**
     * Type 1 replays the list and type 2 redoes practice; any other type, or a parent that is not
     * a RolePlayFragment, does nothing before the dismiss.
     */
    private void doYes() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null &&
                parentFragment instanceof RolePlayFragment) {
            RolePlayFragment fragment = (RolePlayFragment) parentFragment;
            if (type == TYPE_BUTTON_LEARN) {
                fragment.playListAgain();
            } else if (type == TYPE_BUTTON_RECORDER) {
                fragment.redoPractice();
            }

        }
    }
}
