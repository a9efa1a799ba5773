/*
 * Compound view for one answer in the multi-select grid. init inflates the checkbox-and-picture
 * layout into this RelativeLayout and keeps its four child views, and display fills the picture
 * and caption. Four display methods switch the background and checkbox icon between normal,
 * selected, right and wrong. PictureAnswerMoreAdapter picks one of these states from its code on
 * each bind.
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

public class MultipleChoiceImageView extends RelativeLayout {

    public ImageView mPicture;
    public TextView mText;
    public View mContent;
    public ImageView mCheckbox;

    /**
     * Callback that takes an item position; PictureOnlyAnswerAdapter holds a field of this type.
     */
    public interface OnMultipleChoiceImageViewClickListener {
        void onClick(int position);
    }

    public MultipleChoiceImageView(Context context) {
        super(context);
        init(context);
    }

    public MultipleChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleChoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultipleChoiceImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the child fields are set however the view is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.include_question_checkbox_select_picture, this);
        mPicture = findViewById(R.id.check_img);
        mText = findViewById(R.id.check_text);
        mCheckbox = findViewById(R.id.check_button);
        mContent = findViewById(R.id.content_layout);
    }

    public void display(MultipleChoiceAnswer answer) {
        // A null answer leaves whatever picture and text were shown before.
        if (answer == null) {
            return;
        }
        ImageUtils.display(mPicture, answer.getAvatar(), R.drawable.ic_load_fail);
        String text = answer.getText();
        // A null caption is shown as empty text rather than passed through.
        if (text == null) {
            text = "";
        }
        mText.setText(text);
    }

    /**
     * Each state method sets both the background and the icon, so one call fully replaces the
     * previous state.
     */
    public void displayNormal() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_normal);
        mCheckbox.setImageResource(R.drawable.ic_checkbox);
    }

    public void displayCorrect() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_right);
        mCheckbox.setImageResource(R.drawable.ic_checkbox_right);
    }

    public void displaySelect() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_selected);
        mCheckbox.setImageResource(R.drawable.ic_checkbox_checked);
    }

    public void displayWrong() {
        mContent.setBackgroundResource(R.drawable.bg_pic_select_wrong);
        mCheckbox.setImageResource(R.drawable.ic_checkbox_checked_wrong);
    }
}
