/*
 * A letter key for the custom keyboard: white, all-caps, 18sp text centred on the green key
 * background. A click plays the key sound and passes the text to the listener.
 */
package co.ixsavan.vieted.widgets.keybroad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import co.ixsavan.vieted.utils.audios.SoundController;
import co.ixsavan.vieted.views.XTextView;

import com.evn.elearning.R;

public class KeyTextView extends XTextView implements KeyView, View.OnClickListener {
    public KeyTextView(Context context, KeyListener keyListener) {
        super(context);
        mKeyListener = keyListener;
        setBackgroundResource(R.drawable.bg_key_green);
        setTextColor(Color.WHITE);

        setGravity(Gravity.CENTER);
        // The bottom-only padding shifts the text slightly upward.
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_5dp));

        setOnClickListener(this);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setAllCaps(true);
    }

    public KeyListener mKeyListener;


    @Override
    public void onClick(View v) {
        // The sound plays even when no listener is attached.
        SoundController.get().play();
        if(null != mKeyListener) {
            // setAllCaps only changes how the text is drawn, so the listener receives the text as
            // it was set, not upper-cased.
            mKeyListener.onKey(getText().toString());
        }
    }
}
