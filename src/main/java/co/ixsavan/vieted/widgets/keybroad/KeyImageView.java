/*
 * An icon key for the custom keyboard. display() sets the icon and its padding. A click plays the
 * key sound and sends the DELETE, SPACE or ENTER token that matches the last displayed icon.
 */
package co.ixsavan.vieted.widgets.keybroad;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class KeyImageView extends ImageView implements KeyView{
    public KeyListener mKeyListener;
    /**
     * Stays 0 until display() runs; the click handler compares it with the three special
     * drawables.
     */
    public int keyDrawableRes;

    public KeyImageView(Context context, KeyListener keyListener) {
        super(context);
        mKeyListener = keyListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing at all, not even the sound.
                if(null == mKeyListener) return;
                SoundController.get().play();
                // Any other icon still plays the sound but sends no key.
                if(keyDrawableRes == R.drawable.ic_delete_char){
                    mKeyListener.onKey(DELETE);
                }else if(keyDrawableRes == R.drawable.ic_space_char){
                    mKeyListener.onKey(SPACE);
                }else if(keyDrawableRes == R.drawable.ic_key_enter){
                    mKeyListener.onKey(ENTER);
                }
            }
        });

        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundResource(R.drawable.bg_key_green);
    }

    public void display(@DrawableRes int resId){
        setImageResource(resId);
        keyDrawableRes = resId;
        int paddingLr = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Delete and enter get half the horizontal margin on every side, and space gets the full
        // margin: a 16 px margin gives 8 px versus 16 px. Other icons keep their earlier padding.
        if(resId == R.drawable.ic_delete_char || resId == R.drawable.ic_key_enter){
            int esPadding = paddingLr/2;
            setPadding(esPadding, esPadding, esPadding, esPadding);
        }else if (resId == R.drawable.ic_space_char){
            setPadding(paddingLr, paddingLr, paddingLr, paddingLr);
        }
    }
}
