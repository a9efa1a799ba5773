package co.ixsavan.vieted.screens.chats;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks the fragment to request the missing ones. The fragment must
 * forward its onRequestPermissionsResult here; the answer goes to the listener.
 */
public class PermissionChecker {
    private static final int REQUEST_CODE = 77;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String... permissions);
    }

    private Activity mActivity;
    private Fragment mFragment;
    private List<String> mPermissions = new ArrayList<>();
    private OnPermissionListener mListener;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    public PermissionChecker addFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    public PermissionChecker addPermission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public PermissionChecker addOnPermissionListener(OnPermissionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Reports granted at once when every permission is held; otherwise the fragment requests the
     * missing ones. Does nothing after destroy or without an activity.
     */
    public void checkPermission() {
        if (mActivity == null) return;
        List<String> notGranted = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            if (mListener != null) mListener.onPermissionGranted();
            return;
        }
        if (mFragment != null) {
            mFragment.requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Answers of other requests are ignored. A cancelled request, with empty results, counts as
     * every asked permission denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            mListener.onPermissionGranted();
        } else {
            if (permissions.length == 0) denied.addAll(mPermissions);
            mListener.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    /**
     * Drops the activity, fragment and listener, so no later answer reaches them.
     */
    public void destroy() {
        mActivity = null;
        mFragment = null;
        mListener = null;
        mPermissions.clear();
    }
}
