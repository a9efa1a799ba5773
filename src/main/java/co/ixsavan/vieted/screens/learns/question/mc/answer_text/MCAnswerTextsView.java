/*
 * Answer row with a checkbox icon and an HTML text label, shown in four looks: normal, selected,
 * correct and wrong. Each look sets the label background, the icon and the text color together.
 * Fragments call display to fill the label and the displayBackground methods to switch looks.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class MCAnswerTextsView extends BaseAnswerView {

    public MCAnswerTextsView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // Inflates the checkbox layout into this card and keeps its icon and label. This runs from
        // the base constructor, so the row starts in the normal look.
        inflate(context, R.layout.include_checkbox_multi_choice_question, this);
        mCheckBox = (ImageView) findViewById(R.id.check_button);
        mTextView = (TextView) findViewById(R.id.check_text);
        setOnClickListener(mOnClickListener);
        displayBackgroundNormal();
    }

    /**
     * Only applies the selected look. Any listener set in init is replaced when a fragment calls
     * setOnClickListener in initViews, because a View keeps a single click listener.
     */
    public View.OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            displayBackgroundSelect();
        }
    };

    public ImageView mCheckBox;
    public TextView mTextView;

    @Override
    public void display(MultipleChoiceAnswer answer) {
        // A null answer still reaches Text.htmlFrom, as a null string.
        final String answerText = (answer != null) ? answer.getText() : null;
        mTextView.setText(Text.htmlFrom(answerText));
    }

    @Override
    public void displayBackgroundCorrect() {
        // Correct and wrong looks use white text on green or red, while normal and selected keep
        // black text.
        mTextView.setBackgroundResource(R.drawable.button_green_1);
        mCheckBox.setImageResource(R.drawable.ic_checkbox_right);
        mTextView.setTextColor(Color.WHITE);
    }

    @Override
    public void displayBackgroundNormal() {
        mTextView.setBackgroundResource(R.drawable.button_white_1);
        mCheckBox.setImageResource(R.drawable.ic_checkbox);
        mTextView.setTextColor(Color.BLACK);
    }

    @Override
    public void displayBackgroundSelect() {
        mTextView.setBackgroundResource(R.drawable.button_blue_1);
        mCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
        mTextView.setTextColor(Color.BLACK);
    }

    @Override
    public void displayBackgroundWrong() {
        mTextView.setBackgroundResource(R.drawable.button_red_1);
        mCheckBox.setImageResource(R.drawable.ic_checkbox_checked_wrong);
        mTextView.setTextColor(Color.WHITE);
    }

    public MCAnswerTextsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCAnswerTextsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
