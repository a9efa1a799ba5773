/*
 * Shows a learn-complete dialog with a share button and a find-course button. Each click is
 * forwarded to the parent fragment when that parent implements LearnCompleteCallBack. Neither
 * handler dismisses the dialog, so closing it is left to the parent or to the user.
 */
package co.ixsavan.vieted.screens.dialogfragments.learncomplete;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import co.ixsavan.vieted.screens.BaseDialogFragment;

import com.evn.elearning.R;

public class LearnCompleteDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_learn_complete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.share).setOnClickListener(this);

        view.findViewById(R.id.find_course).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the two ids registered in onViewCreated reach this method, and any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.share:
                shareButtonClick();
                break;
            case R.id.find_course:
                findCourse();
                break;
        }

    }

    private void shareButtonClick() {

        Fragment parent = getParentFragment();

        // If there is no parent, or the parent does not implement the callback, the click is
        // ignored without any feedback.
        if (parent != null && parent instanceof LearnCompleteCallBack) {
            ((LearnCompleteCallBack) parent).shareLearnComplete();
        }


    }

    private void findCourse() {
        Fragment parent = getParentFragment();

        if (parent != null && parent instanceof LearnCompleteCallBack) {
            ((LearnCompleteCallBack) parent).findNewCourse();
        }
    }

}
