/*
 * A text field for an on-screen key grid. Every touch hides the system soft keyboard before normal
 * handling, so the user can place the cursor without the IME appearing. Key events that arrive
 * before the IME can go to a pluggable handler.
 */
package co.ixsavan.vieted.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import co.ixsavan.vieted.views.XEditText;

public class EditTextKeyBroadView extends XEditText {
    public EditTextKeyBroadView(Context context) {
        super(context);
    }

    public EditTextKeyBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextKeyBroadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    /**
     * When set, it fully replaces the default pre-IME handling, including the back key, and its
     * return value decides whether the event is consumed.
     */
    public KeyPreImeHandler mKeyPreImeHandler;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(null != mKeyPreImeHandler) return mKeyPreImeHandler.handlerPreIme(keyCode, event);
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyPreImeHandler(KeyPreImeHandler keyPreImeHandler){
        mKeyPreImeHandler = keyPreImeHandler;
    }

    public interface KeyPreImeHandler{
        boolean handlerPreIme(int keyCode, KeyEvent event);
    }
}
