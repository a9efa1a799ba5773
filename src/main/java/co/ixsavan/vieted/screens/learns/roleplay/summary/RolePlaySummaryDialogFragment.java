/*
 * A non-cancelable result dialog that shows a practice score as a percentage. The score arrives
 * through the newInstance arguments, is read in getDataFromBundle, and is shown in
 * onActivityCreated once onViewCreated has bound the views. OK only dismisses. Redo asks a parent
 * RolePlayFragment to restart the practice and then dismisses. onSaveInstanceState writes the
 * score again under the same key.
 */
package co.ixsavan.vieted.screens.learns.roleplay.summary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.screens.learns.roleplay.BaseRoleplayDialogFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment;

import com.evn.elearning.R;

public class RolePlaySummaryDialogFragment extends BaseRoleplayDialogFragment implements View.OnClickListener {
  public static final String EXTRA_PERCENT = "extra_percent";

  public TextView mNext;
  public TextView mRedo;
  public TextView mViewNotify;
  public int mPercent;

  private void displayNotify(int percent) {
    mViewNotify.setText(getString(R.string.role_play_practice_result, percent));
  }

  /**
   * Stores the score under EXTRA_PERCENT, the key getDataFromBundle reads. For example,
   * newInstance(80) shows the result text formatted with 80.
   */
  public static RolePlaySummaryDialogFragment newInstance(int percent) {
    RolePlaySummaryDialogFragment dialogFragment = new RolePlaySummaryDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_PERCENT, percent);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  /**
   * The restart only happens when this dialog is a child of RolePlayFragment. The dialog is
   * dismissed either way.
   */
  private void redoPractice() {
    Fragment fragment = getParentFragment();
    if (fragment != null && fragment instanceof RolePlayFragment) {
      ((RolePlayFragment) fragment).redoPractice();
    }
    dismiss();
  }

  @Override
  public void getDataFromBundle(Bundle bundle) {
    super.getDataFromBundle(bundle);
    if (bundle == null) return;
    mPercent = bundle.getInt(EXTRA_PERCENT);
    // timeNumber is inherited from the base dialog and falls back to 3 when the key is absent.
    timeNumber = bundle.getInt("extra_time_number", 3);
  }

  @Override
  public Integer getLayoutRes() {
    return R.layout.dialog_roleplay_show_result;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Tapping outside does not close the dialog, so the user has to choose OK or Redo.
    getDialog().setCanceledOnTouchOutside(false);
    displayNotify(mPercent);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        dismiss();
        break;
      case R.id.btn_redo:
        redoPractice();
        break;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the score under the same key that getDataFromBundle reads.
    outState.putInt(EXTRA_PERCENT, mPercent);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mViewNotify = (TextView) view.findViewById(R.id.notify);
    mNext = (TextView) view.findViewById(R.id.btn_ok);
    mRedo = (TextView) view.findViewById(R.id.btn_redo);
    mNext.setOnClickListener(this);
    mRedo.setOnClickListener(this);
  }
}
