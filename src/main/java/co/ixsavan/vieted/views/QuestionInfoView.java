package co.ixsavan.vieted.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.ixsavan.vieted.imageloader.ImageUtils;

import com.evn.elearning.R;

/**
 * VocabInfoView for a question: the same text and audio parts, plus the question's image above
 * them.
 */
public class QuestionInfoView extends VocabInfoView {

    public QuestionInfoView(Context context) {
        super(context);
    }

    public QuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_info_question_view;
    }

    /**
     * An image alone is enough to keep the card shown. Returns false only when there is no text,
     * no audio and no image.
     */
    public boolean display(String content, String phonetics, String vname, boolean isHasAudio, String image) {
        boolean display = display(content, phonetics, vname, isHasAudio);
        ImageView imageView = findViewById(R.id.question_image);
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(GONE);
            return display;
        }
        imageView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        ImageUtils.display(imageView, image);
        return true;
    }
}
