/*
 * Configurable dialog with a message, an optional picture, one or two buttons and an optional
 * checkbox. Callers chain the add methods, which write into the arguments bundle created in the
 * constructor. getDataFromBundle copies those keys, or the same keys from saved state, into
 * fields. onViewCreated then inflates the matching ViewStub layouts. A button press dismisses the
 * dialog and reports to a parent fragment implementing PopupCallback. A checkbox toggle reports to
 * a parent implementing PopupCheckedHandler. The request code tells popups apart.
 */
package co.ixsavan.vieted.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.anims.AnimationUtils;
import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.views.XTextView;

import com.evn.elearning.R;

public class PopupFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Any negative checked value means no checkbox. This value is the default when the key is
	 * absent.
	 */
	public static final int CHECKED_DISABLE = -1;

	public interface PopupCallback {

		void onPopupCallback(int requestCode, boolean isLeft, boolean isRight);
	}

	public String mMessage;
	public int mRequestCode;
	public String mButtonLeftName;
	public String mButtonRightName;
	public int mPicture;
	public int mChecked;
	public String mCheckedText;

	/**
	 * The empty arguments bundle exists from construction on, so the builder methods can call
	 * getArguments() without a null check.
	 */
	public PopupFragment() {
		setArguments(new Bundle());
	}

	/**
	 * A status of 1 shows the box ticked. Any other non-negative status shows it unticked, and a
	 * negative status hides it.
	 */
	public PopupFragment addChecked(int status, String text) {
		Bundle bundle = getArguments();
		bundle.putInt("checked", status);
		bundle.putString("checked_text", text);
		return this;
	}

	public PopupFragment addPicture(@DrawableRes int picture) {
		getArguments().putInt("picture", picture);
		return this;
	}

	public PopupFragment addMessage(String message) {
		getArguments().putString("message", message);
		return this;
	}

	public PopupFragment addMessage(@StringRes int message) {
		return addMessage(VietEDApp.get().getString(message));
	}

	public PopupFragment addRequestCode(int code) {
		getArguments().putInt("request_code", code);
		return this;
	}

	public PopupFragment addButtonName(@StringRes int buttonName, boolean isLeft) {
		return addButtonName(VietEDApp.get().getString(buttonName), isLeft);
	}

	public PopupFragment addChecked(int check, @StringRes int content) {
		return addChecked(check, VietEDApp.get().getString(content));
	}

	public PopupFragment addButtonName(String buttonName, boolean isLeft) {
		// The same key names are read back in getDataFromBundle and written in
		// onSaveInstanceState. All three must stay in sync.
		getArguments().putString(isLeft ? "button_left" : "button_right", buttonName);
		return this;
	}

	@Override
	public void getDataFromBundle(@Nullable Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mMessage = bundle.getString("message");
		mRequestCode = bundle.getInt("request_code");
		mButtonLeftName = bundle.getString("button_left");
		mButtonRightName = bundle.getString("button_right");
		mPicture = bundle.getInt("picture");
		// Without this default, a missing key would read as 0 and show an unticked checkbox.
		mChecked = bundle.getInt("checked", CHECKED_DISABLE);
		mCheckedText = bundle.getString("checked_text");
	}

	@Override
	public Integer getLayoutRes() {
		return R.layout.fragment_pupup;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the parent is told, so the parent's callback can open
		// another dialog.
		dismiss();
		Fragment fragment = getParentFragment();
		if (fragment != null && fragment instanceof PopupCallback) {
			// Any clicked view that is not btn_left counts as the right button. Exactly one of the
			// two flags is true.
			boolean isLeft = (v.getId() == R.id.btn_left);
			((PopupCallback) fragment).onPopupCallback(mRequestCode, isLeft, !isLeft);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("message", mMessage);
		outState.putInt("request_code", mRequestCode);
		outState.putString("button_left", mButtonLeftName);
		outState.putString("button_right", mButtonRightName);
		outState.putInt("picture", mPicture);
		outState.putInt("checked", mChecked);
		outState.putString("checked_text", mCheckedText);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewStub viewStub = view.findViewById(R.id.view_sub);
		// The two-button layout is used only when both names are non-empty. Otherwise the
		// single-button layout is used, and the left name is ignored.
		if (!TextUtils.isEmpty(mButtonRightName) && !TextUtils.isEmpty(mButtonLeftName)) {
			viewStub.setLayoutResource(R.layout.include_action_popup_view);
			viewStub.inflate();
			TextView btnLeft = view.findViewById(R.id.btn_left);
			btnLeft.setText(mButtonLeftName);
			btnLeft.setOnClickListener(this);
		} else {
			viewStub.setLayoutResource(R.layout.include_action_popup_view_1);
			viewStub.inflate();
		}
		// btn_right is looked up after either layout is inflated, so both layouts must contain it.
		// A null right name leaves the button text empty.
		TextView btnRight = view.findViewById(R.id.btn_right);
		btnRight.setText(mButtonRightName);
		btnRight.setOnClickListener(this);

		// The ticked state comes only from mChecked == 1.
		if (mChecked >= 0) {
			viewStub = view.findViewById(R.id.view_sub_checked);
			viewStub.setLayoutResource(R.layout.include_checked_popup_framgent);
			AppCompatCheckBox checkBox = (AppCompatCheckBox) viewStub.inflate();
			checkBox.setTypeface(XTextView.Companion.getTfNormal());
			checkBox.setChecked(mChecked == 1);
			checkBox.setText(mCheckedText);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Fragment fragment = getParentFragment();
					if (fragment != null && fragment instanceof PopupCheckedHandler) {
						((PopupCheckedHandler) fragment).onCheckedHandler(getRequestCode(PopupFragment.this), isChecked);
					}
				}
			});
		}

		viewStub = view.findViewById(R.id.view_sub_title);
		TextView mMessageView;
		// With no picture, the inflated stub root is itself the message TextView. With a picture,
		// the message is found by id inside the image layout.
		if (mPicture <= 0) {
			viewStub.setLayoutResource(R.layout.include_content_popup_view_1);
			mMessageView = (TextView) viewStub.inflate();
		} else {
			viewStub.setLayoutResource(R.layout.include_content_popup_view);
			viewStub.inflate();
			((ImageView) view.findViewById(R.id.ivImage)).setImageResource(mPicture);

			mMessageView = view.findViewById(R.id.message);
		}
		// The message is rendered as HTML, so markup in the text is interpreted rather than shown.
		mMessageView.setText(Text.htmlFrom(mMessage));

		AnimationUtils.scaleAnimation(view);
	}

	/**
	 * Static accessor that the checkbox listener uses to read the request code.
	 */
	public static int getRequestCode(PopupFragment fr) {
		return fr.mRequestCode;
	}
}
