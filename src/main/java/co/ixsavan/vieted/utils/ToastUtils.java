/*
 * Shows messages either as a short system Toast bound to the application context or inside a
 * DraggableToastView. The draggable path builds a ToastCorrect or ToastError view for the message,
 * swaps it into the container with a close button, then shows the container. Overloads that take a
 * string resource id resolve it through the application and delegate to the String versions.
 */
package co.ixsavan.vieted.utils;

import android.os.Build;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.views.toastviews.DraggableToastView;
import co.ixsavan.vieted.views.toastviews.ToastCorrect;
import co.ixsavan.vieted.views.toastviews.ToastError;

import com.evn.elearning.R;

public class ToastUtils {

    public static void showToast(@StringRes int msgResId) {
        showToast(VietEDApp.get().getString(msgResId));
    }

    /**
     * Returns without effect when toastView is null. Views already in the container are removed
     * first, so each call replaces the previous message.
     */
    public static void showDraggableToast(final DraggableToastView toastView, String msg, boolean isSucceed) {
        if (toastView == null) return;
        View childContainerView;
        if (isSucceed) {
            childContainerView = new ToastCorrect(VietEDApp.get(), msg);
        } else {
            childContainerView = new ToastError(VietEDApp.get(), msg);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childContainerView.getLayoutParams();
        // Defaults to full parent width and wrapped height, -1 and -2 being MATCH_PARENT and
        // WRAP_CONTENT.
        if (lp == null) lp = new RelativeLayout.LayoutParams(-1, -2);
        childContainerView.setLayoutParams(lp);
        toastView.removeAllViews();
        toastView.addView(childContainerView);
        // The close button is a square of size_bt_close_toast pixels, with horizontal margins and
        // inner padding taken from dimension resources; a click hides the container.
        ImageView btCloseView = new ImageView(toastView.getContext());
        int size = toastView.getResources().getDimensionPixelSize(R.dimen.size_bt_close_toast);
        int padding = toastView.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        int paddingIcon = toastView.getResources().getDimensionPixelSize(R.dimen.padding_bt_close_toast);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.setMargins(padding, 0, padding, 0);
        btCloseView.setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon);
        btCloseView.setId(R.id.bt_close);
        btCloseView.setImageResource(R.drawable.ic_close_menu_right);
        btCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastView.hide();
            }
        });
        // -1 is RelativeLayout.TRUE; ALIGN_PARENT_END is only supported from API 17, hence the
        // version check.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (Build.VERSION.SDK_INT >= 17) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        }
        toastView.addView(btCloseView, rlp);
        // show is posted to the view's message queue, so it runs on a later UI-thread pass after
        // the new children have been added.
        toastView.post(new Runnable() {
            @Override
            public void run() {
                toastView.show();
            }
        });
    }

    /**
     * Uses the application context, so no Activity is needed; the duration is LENGTH_SHORT.
     */
    public static void showToast(String msg) {
        Toast.makeText(VietEDApp.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDraggableToastCorrect(DraggableToastView toastView, @StringRes int msgResId) {
        showDraggableToastCorrect(toastView, VietEDApp.get().getString(msgResId));
    }

    public static void showDraggableToastIncorrect(DraggableToastView toastView, @StringRes int msgResId) {
        showDraggableToastIncorrect(toastView, VietEDApp.get().getString(msgResId));
    }

    public static void showDraggableToastCorrect(DraggableToastView toastView, String msg) {
        showDraggableToast(toastView, msg, true);
    }

    public static void showDraggableToastIncorrect(DraggableToastView toastView, String msg) {
        showDraggableToast(toastView, msg, false);
    }

    public static void showToastDebug(@StringRes int msgResId) {
        showToastDebug(VietEDApp.get().getString(msgResId));
    }

    public static void showToastDebug(String msg) {
    }
}
