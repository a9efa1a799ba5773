/*
 * Compound view for one answer in the single-choice grid. It is built from the same inflated
 * layout as MultipleChoiceImageView but shows radio-button icons instead of checkboxes. init keeps
 * the picture, caption, icon and content views, display fills the picture and caption, and the
 * four state methods swap the background and icon. On each bind, PictureOnlyAnswerAdapter calls
 * the normal or selected state first and may then override it with wrong and then correct.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_picture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;
import co.ixsavan.vieted.imageloader.ImageUtils;

import com.evn.elearning.R;

public class MultipleChoiceOnlyAnswerImageView extends RelativeLayout {

    public ImageView mPicture;
    public TextView mText;
    public View mContent;
    public ImageView mCheckbox;

    /**
     * Callback that takes an item position.
     */
    public interface OnMultipleChoiceImageViewClickListener {
        void onClick(int position);
    }

    public MultipleChoiceOnlyAnswerImageView(Context context) {
        super(context);
        init(context);
    }

    public MultipleChoiceOnlyAnswerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleChoiceOnlyAnswerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument super constructor needs API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultipleChoiceOnlyAnswerImageView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the view fields are ready however the view is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.include_question_checkbox_select_picture, this);
        mPicture = findViewById(R.id.check_img);
        mText = findViewById(R.id.check_text);
        mCheckbox = findViewById(R.id.check_button);
        mContent = findViewById(R.id.content_layout);
    }

    public void display(MultipleChoiceAnswer answer) {
        // A null answer keeps the previous picture and caption.
        if (answer == null) {
            return;
        }
        ImageUtils.display(mPicture, answer.getAvatar(), R.drawable.ic_load_fail);
        String text = answer.getText();
        // A null caption shows as empty text.
        if (text == null) {
            text = "";
        }
        mText.setText(text);
    }

    public void displayNormal() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_normal);
        mCheckbox.setImageResource(R.drawable.radio_button);
    }

    public void displayCorrect() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_right);
        mCheckbox.setImageResource(R.drawable.radio_button_right);
    }

    public void displaySelect() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_selected);
        mCheckbox.setImageResource(R.drawable.radio_button_select);
    }

    /**
     * When the picked answer is also the correct one, the adapter calls this and then
     * displayCorrect, so the right state is what remains.
     */
    public void displayWrong() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_wrong);
        mCheckbox.setImageResource(R.drawable.radio_button_wrong);
    }
}
