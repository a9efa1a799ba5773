/*
 * Card row for the dictation list, showing a progress icon and one HTML text that holds a sentence
 * and its phonetics. Sizes shared by all cards are read from application resources once, when the
 * class loads. initView inflates the row layout and sets its margins, corner radius and elevation,
 * and display fills it in for each bound item.
 */
package co.ixsavan.vieted.screens.learns.dictations.overview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class DictationItemView extends CardView {
    public ImageView progressBar;
    public TextView sentenceView;
    public static final int radius, margin, widthSentenceView;
    public Rect mRect = new Rect();

    static {
        Resources resources = VietEDApp.get().getResources();
        radius = resources.getDimensionPixelSize(R.dimen.dimen_3dp) / 2;
        margin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        widthSentenceView = resources.getDisplayMetrics().widthPixels
                - resources.getDimensionPixelSize(R.dimen.space_item_dictation);
    }

    public DictationItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_item_dictation, this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half margins above and below put two stacked cards one full margin apart, the same as
        // the side margins.
        params.setMargins(margin, margin / 2, margin, margin / 2);
        setLayoutParams(params);
        setRadius(radius);
        setCardElevation(radius);
        setUseCompatPadding(true);
        sentenceView = (TextView) findViewById(R.id.sentence);
        progressBar = (ImageView) findViewById(R.id.progress_bar);
    }

    private String phonetic(String phonetic) {
        // A single space stands in for missing phonetics, so the HTML built in display still has
        // text after the separator.
        if (phonetic == null) return " ";
        return Text.formatPhonetics(phonetic, ContextCompat.getColor(getContext(), R.color.color_phonetic_text));
    }

    public void display(String sentence, String phonetics, int progress) {
        int resTint;
        // Exactly 100 means done; 1 to 99, or any higher value, means in progress; 0 or less means
        // not started.
        if (progress == 100) {
            resTint = R.drawable.ic_lecture_done;
        } else if (progress > 0) {
            resTint = R.drawable.ic_lecture_in_progress;
        } else {
            resTint = R.drawable.ic_lecture_not_started;
        }
        progressBar.setImageResource(resTint);
        String line = sentence + phonetics;
        // break the line before the phonetics when both don't fit in the view's width
        String separate = " ";
        // This measures the plain concatenation, without separator or HTML formatting, so the
        // width is approximate; for example, a 900 px line against 800 px of available width
        // switches the separator to a line break.
        Paint paint = sentenceView.getPaint();
        if (paint != null) {
            paint.getTextBounds(line, 0, line.length(), mRect);
            if (mRect.width() > widthSentenceView) {
                separate = "<br/>";
            }
        }
        // A null sentence clears the text entirely, even when phonetics are present.
        sentenceView.setText(sentence == null ? "" : Text.htmlFrom(sentence + separate + phonetic(phonetics)));
    }
}
