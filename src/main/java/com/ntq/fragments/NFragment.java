package com.ntq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.actionbar.CustomActionbar;
import co.ixsavan.vieted.actionbar.NativeActionbarView;
import co.ixsavan.vieted.activities.SignInActivity;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.dialogfragments.usernotlogin.UserNotLogInDialogFragment;
import co.ixsavan.vieted.screens.dialogfragments.usernotlogin.UserNotLogInDialogHost;
import co.ixsavan.vieted.utils.RequestCode;
import co.ixsavan.vieted.utils.ToastUtils;
import co.ixsavan.vieted.views.toastviews.ToastError;
import co.ixsavan.vieted.widgets.LoadingView;

import com.evn.elearning.R;
import com.ntq.activities.NActivity;

/**
 * Base of every page. It takes the host's NavigationManager on attach, and by default lays the page
 * out under an action bar with a loading overlay on top.
 */
public abstract class NFragment extends Fragment implements PopupFragment.PopupCallback, UserNotLogInDialogHost {

    /**
     * The host activity's NavigationManager under each name the pages use. All are null while the
     * fragment is detached or hosted by an activity that is not an NActivity.
     */
    public NavigationManager mNavigationManager;
    public NavigationManager navigationManager;
    public NavigationManager navigator;
    public NavigationManager mNavigator;
    public NavigationManager menuHost;

    /**
     * The page's action bar under each name the pages use: the view with id actionbar in the page's
     * view, null when there is none.
     */
    public CustomActionbar actionbar;
    public CustomActionbar mActionbar;
    public CustomActionbar customActionbar;

    public NActivity mActivity;
    public Context mContext;

    /**
     * When true, onCreateView puts getLayoutRes() under the action bar (if hasActionbar) and
     * adds the loading overlay. A subclass that inflates its own view sets it to false.
     */
    public boolean useDefaultLayout = true;

    /**
     * The view with id loading_view in the page's view, shown by showLoading.
     */
    public View mLoadingView;

    /**
     * The page layout; 0 means the page has no view of its own.
     */
    @LayoutRes
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        bindHost(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        bindHost(null);
    }

    private void bindHost(FragmentActivity activity) {
        mActivity = activity instanceof NActivity ? (NActivity) activity : null;
        NavigationManager manager = mActivity != null ? mActivity.getNavigationManager() : null;
        mNavigationManager = manager;
        navigationManager = manager;
        navigator = manager;
        mNavigator = manager;
        menuHost = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutRes() == 0) {
            return null;
        }
        if (!useDefaultLayout) {
            return inflater.inflate(getLayoutRes(), container, false);
        }
        Context context = inflater.getContext();

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (hasActionbar()) {
            NativeActionbarView bar = new NativeActionbarView(context);
            bar.setId(R.id.actionbar);
            column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View content = inflater.inflate(getLayoutRes(), column, false);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The overlay is clickable, so taps don't reach the page while it loads.
        FrameLayout loading = new FrameLayout(context);
        loading.setId(R.id.loading_view);
        loading.setClickable(true);
        loading.setVisibility(View.GONE);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        loading.addView(new LoadingView(context), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        FrameLayout frame = new FrameLayout(context);
        frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bar = view.findViewById(R.id.actionbar);
        CustomActionbar pageActionbar = bar instanceof CustomActionbar ? (CustomActionbar) bar : null;
        actionbar = pageActionbar;
        mActionbar = pageActionbar;
        customActionbar = pageActionbar;
        mLoadingView = view.findViewById(R.id.loading_view);
    }

    /**
     * The action bar is set up here, once the subclass has built its views, since its title may
     * read them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host may make its navigation manager only after its fragments were restored and
        // attached.
        if (mNavigationManager == null) {
            bindHost(getActivity());
        }
        if (actionbar != null) {
            actionbar.initialize(mNavigationManager, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionbar = null;
        mActionbar = null;
        customActionbar = null;
        mLoadingView = null;
    }

    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(@StringRes int message) {
        ToastUtils.showToast(message);
    }

    public void showToastError(@StringRes int message) {
        showToastError(VietEDApp.get().getString(message));
    }

    /**
     * A toast drawn as the ToastError banner.
     */
    public void showToastError(String message) {
        Toast toast = new Toast(VietEDApp.get());
        toast.setView(new ToastError(VietEDApp.get(), message));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * False between onSaveInstanceState and the next start, when transactions throw.
     */
    public boolean canChangeFragmentManagerState() {
        return !isStateSaved();
    }

    /**
     * Starts the sign-in screen; the host activity gets the result under RequestCode.SIGN_IN.
     */
    @Override
    public void openLogin() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), RequestCode.SIGN_IN);
    }

    /**
     * Its ok button calls back openLogin. Nothing is shown while detached or after state is saved.
     */
    public void showUserNeedLogInDialog(String message) {
        if (!isAdded() || !canChangeFragmentManagerState()) {
            return;
        }
        UserNotLogInDialogFragment.newInstance(message).show(getChildFragmentManager(), "user_not_login");
    }

    /**
     * Default handling of a failed request: the loading overlay goes away, a user who must sign in
     * is asked to, and any other error shows its message.
     */
    public void getDefaultErrorListener(ErrorType errorType) {
        hideLoading();
        if (errorType == ErrorType.USER_NOT_LOGIN) {
            ErrorController.doWithUserNotLogIn(this);
        } else if (errorType != null && errorType.errorRes > 0) {
            showToastError(errorType.errorRes);
        } else {
            ErrorController.doWithLoadDataError(this);
        }
    }

    /**
     * A popup shown in the child fragment manager reports its buttons here; pages that show one
     * override this.
     */
    @Override
    public void onPopupCallback(int requestCode, boolean isLeft, boolean isRight) {
    }

    /**
     * Offered the back key; true means it was consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Pages that give the action bar its title (ActionbarInfo) and sit directly in the activity
     * carry the action bar; child pages do not.
     */
    public boolean hasActionbar() {
        return this instanceof ActionbarInfo && getParentFragment() == null;
    }

    // Flags a page overrides to describe itself.

    public boolean isShowMenu() {
        return true;
    }

    public boolean isMenuHidden() {
        return false;
    }

    public boolean isMenuEnabled() {
        return true;
    }

    public boolean isActionbarEnabled() {
        return hasActionbar();
    }

    public boolean isActionbarVisible() {
        return hasActionbar();
    }

    public boolean showsActionbarMenu() {
        return false;
    }

    public boolean isHomeButtonEnabled() {
        return true;
    }

    public boolean isNoTitle() {
        return true;
    }

    public boolean isFooterVisible() {
        return false;
    }

    public boolean canSwipeBack() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isPullToRefreshEnabled() {
        return true;
    }

    public boolean allowsBackNavigation() {
        return true;
    }

    public boolean isCloseable() {
        return true;
    }

    public boolean isCompletable() {
        return false;
    }

    public boolean canSkip() {
        return true;
    }

    public boolean isVoiceEnabled() {
        return true;
    }
}
