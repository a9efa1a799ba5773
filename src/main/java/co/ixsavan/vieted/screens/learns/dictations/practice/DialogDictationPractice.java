/*
 * Result panel shown after a dictation answer. initView inflates either the correct layout with a
 * next button or the incorrect layout with try-again and ok buttons. display then sets the title
 * and message and wires the click handlers.
 */
package co.ixsavan.vieted.screens.learns.dictations.practice;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evn.elearning.R;

public class DialogDictationPractice extends RelativeLayout {
    public TextView title, msg;
    public View next;
    public View again;
    public View ok;

    public DialogDictationPractice(Context context) {
        super(context);
    }

    /**
     * display dialog according result
     */
    public void display(CharSequence dialogTitle, String dialogMsg, OnClickListener onClickTryAgain, OnClickListener onClickOk, OnClickListener onClickNext) {
        // initView must run first: title and msg are only looked up there, so calling display
        // earlier fails on null views.
        title.setText(dialogTitle);
        msg.setText(dialogMsg);
        // Buttons missing from the inflated layout stay null and their listeners are dropped, so
        // callers can pass all three handlers for either result.
        if (again != null) again.setOnClickListener(onClickTryAgain);
        if (ok != null) ok.setOnClickListener(onClickOk);
        if (next != null) next.setOnClickListener(onClickNext);
    }

    public void initView(boolean result) {
        if (result) {
            inflate(getContext(), R.layout.dialog_dictation_correct, this);
            next = findViewById(R.id.next);
        } else {
            inflate(getContext(), R.layout.dialog_dictation_incorrect, this);
            again = findViewById(R.id.again);
            ok = findViewById(R.id.ok);
        }
        title = (TextView) findViewById(R.id.dialog_title);
        msg = (TextView) findViewById(R.id.dialog_msg);
    }
}
