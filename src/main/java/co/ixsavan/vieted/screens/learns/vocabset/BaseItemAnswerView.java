/*
 * A card-styled answer row with a radio icon and a text label, built from
 * include_checkbox_multi_choice. Callers use setChecked while the learner is choosing and
 * setAnswerState to show the graded result; both methods only swap the icon, the label background
 * and the label color.
 */
package co.ixsavan.vieted.screens.learns.vocabset;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evn.elearning.R;

public class BaseItemAnswerView extends CardView {
    public ImageView checkButton;
    public TextView checkText;

    public BaseItemAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public BaseItemAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseItemAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so the child views and card styling are ready before either
     * state method is called.
     */
    private void initView(Context context) {
        inflate(context, R.layout.include_checkbox_multi_choice, BaseItemAnswerView.this);

        int margin_5 = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        checkButton = (ImageView) findViewById(R.id.check_button);
        // Full width, wrap height and zero margins, set as RecyclerView layout params so the row
        // can sit in a list.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        BaseItemAnswerView.this.setLayoutParams(layoutParams);
        checkText = (TextView) findViewById(R.id.check_text);
        // The radius is half and the elevation a third of the half-margin dimension, using integer
        // division: a 10-pixel dimension gives a 5-pixel radius and a 3-pixel elevation.
        setRadius(margin_5 / 2);
        setCardElevation(margin_5 / 3);
        setUseCompatPadding(true);
    }

    /**
     * Both states keep color_text; only the radio icon and the label background change.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            checkButton.setImageResource(R.drawable.radio_button_select);
            checkText.setBackgroundResource(R.drawable.button_blue_1);
            checkText.setTextColor(getResources().getColor(R.color.color_text));
        } else {
            checkButton.setImageResource(R.drawable.radio_button_select_pic);
            checkText.setBackgroundResource(R.drawable.button_white_1);
            checkText.setTextColor(getResources().getColor(R.color.color_text));
        }
    }

    /**
     * Right takes precedence over wrong, so (true, true) shows green. With neither flag set, the
     * row looks like an unchecked one.
     */
    public void setAnswerState(boolean isCheckedWrong, boolean isCheckedRight) {
        if (isCheckedRight) {
            checkButton.setImageResource(R.drawable.radio_button_select);
            checkText.setBackgroundResource(R.drawable.button_green_1);
            checkText.setTextColor(Color.WHITE);
        } else {
            if (isCheckedWrong) {
                checkButton.setImageResource(R.drawable.radio_button_select);
                checkText.setBackgroundResource(R.drawable.button_red_1);
                checkText.setTextColor(Color.WHITE);
            } else {
                checkButton.setImageResource(R.drawable.radio_button_select_pic);
                checkText.setBackgroundResource(R.drawable.button_white_1);
                checkText.setTextColor(getResources().getColor(R.color.color_text));
            }
        }
    }
}
