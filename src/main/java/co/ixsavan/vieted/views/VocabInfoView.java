/*
 * Card that shows a vocabulary entry's name, phonetics, content and an audio icon from an inflated
 * layout. init binds the child views, so it must run before display or the audio methods. display
 * hides each empty text part and centres the audio icon when no text remains. It hides the whole
 * card when nothing at all is available and returns whether the card is shown.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class VocabInfoView extends CardView {
    public TextView contentView;
    public TextView phoneticsView;
    public TextView nameView;
    public ImageView audioView;

    public VocabInfoView(Context context) {
        super(context);
        init(context);
    }

    public VocabInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VocabInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.include_info_vocab_view;
    }

    /**
     * Null or empty strings count as absent. Each flag feeds both the icon centring and the
     * returned visibility.
     */
    public boolean display(String content, String phonetics, String vname, boolean isHasAudio) {
        boolean display = false;
        boolean isHasContent = !TextUtils.isEmpty(content);
        boolean isHasPhonetics = !TextUtils.isEmpty(phonetics);
        boolean isHasName = !TextUtils.isEmpty(vname);
        if (contentView != null) {
            if (isHasContent) {
                contentView.setText(Text.htmlFrom(content));
                // Content whose converted text trims to nothing is treated as absent, so it also
                // counts toward centring the audio icon and toward hiding the card.
                if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
                    contentView.setVisibility(GONE);
                    isHasContent = false;
                }
            } else {
                contentView.setVisibility(GONE);
            }
        }
        if (phoneticsView != null) {
            if (isHasPhonetics) {
                phoneticsView.setText(Text.htmlFrom(Text.formatPhonetics(phonetics)));
            } else {
                phoneticsView.setVisibility(GONE);
            }
        }
        if (nameView != null) {
            if (isHasName) {
                nameView.setText(Text.htmlFrom(vname));
            } else {
                nameView.setVisibility(GONE);
            }
        }

        // The value -1 is the RelativeLayout constant for true, which turns centring on for the
        // icon. This is done only when all three text parts are absent.
        if (!isHasContent && !isHasPhonetics && !isHasName) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            audioView.setLayoutParams(layoutParams);
        }

        // The card is hidden only when all four parts are missing. A hidden card is never made
        // visible again here.
        if (isHasContent || isHasPhonetics || isHasName || isHasAudio) {
            display = true;
        }
        if (!display){
            setVisibility(View.GONE);
        }
        updateAudioVisibility(isHasAudio);
        return display;
    }

    /**
     * Without audio, the icon becomes INVISIBLE, so it keeps its space in the layout. With audio,
     * the icon and enabled state are set but visibility is not restored.
     */
    public void updateAudioVisibility(boolean isHasAudio) {
        if (isHasAudio) {
            audioView.setImageResource(R.drawable.ic_audio_normal);
            audioView.setEnabled(true);
        } else {
            audioView.setVisibility(INVISIBLE);
        }
    }

    public void init(Context context) {
        inflate(context, getLayoutId(), this);
        nameView = findViewById(R.id.vname);
        phoneticsView = findViewById(R.id.phonetics);
        contentView = findViewById(R.id.white_text);
        audioView = findViewById(R.id.audio);
    }

    /**
     * The listener is attached to the whole card, not to audioView, so a tap anywhere on the card
     * triggers it.
     */
    public void setAudioClickListener(OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public void setAudioImageResource(@DrawableRes int resId) {
        audioView.setImageResource(resId);
    }
}
