/*
 * A fixed-height row in a summary list that shows one question as a numbered title with a mark for
 * its result. All three constructors go through init, which inflates the layout and sets the
 * padding and height. display() picks the title text colour and the mark icon from the question's
 * getP() value.
 */
package co.ixsavan.vieted.screens.course.course.summay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.questions.IQuestion;

import com.evn.elearning.R;

public class QuestionItemView extends RelativeLayout {
    public TextView mName;
    public ImageView mCheck;

    public QuestionItemView(Context context) {
        super(context);
        init(context);
    }

    public QuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout.inflate(context, R.layout.include_item_summary_queston, this);

        int paddingStart = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // Only the left side is padded, by the activity_vertical_margin dimension.
        setPadding(paddingStart, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.item_menu_vocab_summary_hei));
        setLayoutParams(params);

        mName = (TextView) findViewById(R.id.tv_name);
        mCheck = (ImageView) findViewById(R.id.check);
    }

    /**
     * stt is placed into the text_title_summary_question string to number the row.
     */
    public void display(IQuestion question, int stt) {
        // The x icon is the default, so a null question shows an empty title with the x icon
        // visible and the text colour left as it was.
        int checkDrawable = R.drawable.x;
        String name = "";

        if (question != null) {
            name = getResources().getString(R.string.text_title_summary_question, stt);

            // Example: getP() of 100 shows the v icon in the normal colour, 50 shows red text with
            // the x icon, and 0 or less shows the normal colour with no icon.
            if (question.getP() == 100) {
                checkDrawable = R.drawable.v;
                mName.setTextColor(getResources().getColor(R.color.typing_textview_color));
            } else if (question.getP() > 0) {
                mName.setTextColor(getResources().getColor(R.color.color_red_gg));
            } else {
                mName.setTextColor(getResources().getColor(R.color.typing_textview_color));
                // -1 marks "no icon" for the visibility check below, since it cannot be a valid
                // resource id.
                checkDrawable = -1;
            }
        }
        mName.setText(name);
        if (checkDrawable < 0) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mCheck.setVisibility(INVISIBLE);
        } else {
            mCheck.setImageResource(checkDrawable);
            mCheck.setVisibility(VISIBLE);
        }
    }
}
