/*
 * A card in a recycler list that shows one child vocab set: its name with the first word type, its
 * phonetics, a star rating worked out from word progress, and the vname text. The constructor
 * inflates the layout and routes clicks on both the card and the audio icon to onClick. onClick
 * passes them to a Listener along with whatever vocab display() last bound. display() therefore
 * has to run before clicks carry a vocab, and it can be called again whenever the row is reused.
 */
package co.ixsavan.vieted.screens.course.course.summay;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.WordProgress;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class ItemVocabSummaryView extends CardView implements View.OnClickListener {
    public Listener mListener;

    public ChildVocabset mVocab;

    public ImageView mAudioView;

    public RatingBar mRateBar;

    public TextView mText;

    public TextView mVname;

    @Override
    public void onClick(View view) {
        // The card and the audio icon both use this method as their click handler, so with no
        // listener every tap is dropped.
        if (mListener == null) {
            return;
        }
        // An identity check tells the audio icon apart from the card; a tap anywhere else on the
        // card counts as an item click.
        if (view == mAudioView) {
            mListener.onAudioClick(mVocab, mAudioView);
        } else {
            mListener.onItemClick(mVocab);
        }
    }

    public ItemVocabSummaryView(Context context, Listener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout.inflate(context, R.layout.list_item_summary_vocab, this);
        int margin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        // RecyclerView params are used because the card is built as a RecyclerView item. It takes
        // the full width, its own content height, and the same margin on all four sides.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        mText = (TextView) findViewById(R.id.text1);
        mRateBar = (RatingBar) findViewById(R.id.ratingBar);
        mVname = (TextView) findViewById(R.id.vname);
        mAudioView = (ImageView) findViewById(R.id.audio);
        mAudioView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * A null vocab clears the row: empty name, no phonetics, zero stars and a disabled audio icon.
     * mVocab also becomes null, so later clicks report null.
     */
    public void display(ChildVocabset vocab, String vcsSkills) {
        String name = "";
        String phonetic = "";
        String vname = "";
        int progress = 0;
        mVocab = vocab;
        if (vocab != null) {
            String[] types = vocab.getType();
            // Only the first type is used: name "run" with types ["verb", "noun"] shows "run
            // (verb)", and an empty or null array shows just the name.
            name = types != null && types.length > 0
                    ? String.format("%s (%s)", vocab.getName(), types[0])
                    : vocab.getName();
            WordProgress wordProgress = vocab.getWordProgress();
            progress = wordProgress != null ? wordProgress.calculateProgress(vcsSkills) : 0;
            // mVocab was set to vocab a few lines above, so this reads the same object.
            phonetic = vocab.getAudio() != null ? mVocab.getAudio().getPhonetics() : "";
            vname = vocab.getVname();
        }

        // Name and phonetics are joined as HTML with a line break. The phonetics are coloured with
        // color_phonetic_text, and when they are empty only the name and the break remain.
        mText.setText(Text.htmlFrom(name + "<br/>"
                        + (!TextUtils.isEmpty(phonetic) ? " " + Text.formatPhonetics(phonetic, ContextCompat.getColor(getContext(), R.color.color_phonetic_text)) : "")
        ));
        // Integer division drops the remainder before the stars are set: a progress of 7 shows 2
        // stars.
        mRateBar.setRating(progress / 3);

        mVname.setText(vname);

        // Audio is enabled only when the vocab has a non-empty mp3 link. A disabled view does not
        // fire its click listener, so onAudioClick never runs for silent words.
        boolean hasSound = vocab != null && !TextUtils.isEmpty(vocab.getLinkMp3());
        mAudioView.setEnabled(hasSound);
        mAudioView.setImageResource(hasSound ? R.drawable.ic_audio_normal : R.drawable.ic_audio_disable);
    }

    public interface Listener {
        void onItemClick(ChildVocabset vocabset);

        void onAudioClick(ChildVocabset vocabset, ImageView audioView);
    }
}
