/*
 * A title bar view that inflates include_question_title_view into itself and shows its text in
 * tv_title. Constructors that get XML attributes first read android:text into name, then inflate,
 * so the layout text appears at once. The one-argument constructor skips the attribute read and
 * starts with no text. setText(String) renders its input through Text.htmlFrom, while setText(int)
 * shows a string resource as is.
 */
package co.ixsavan.vieted.screens.learns.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class QuestionTitleView extends RelativeLayout {

    /**
     * Assigned in init(Context), so it is null until inflation has run inside the constructor.
     */
    public TextView mTitleView;

    public QuestionTitleView(Context context) {
        super(context);
        init(context);
    }

    public QuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        init(context);
    }

    public QuestionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuestionTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        init(context);
    }

    /**
     * Holds the android:text value from XML until inflation; it stays null when the attribute is
     * absent.
     */
    public String name;

    private void init(Context context, AttributeSet attrs) {
        // Asks only for android:text, so index 0 is that attribute; the TypedArray is recycled
        // after reading, as the framework requires.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});

        if (array != null) {
            CharSequence text = array.getText(0);
            if (text != null) {
                this.name = text.toString();
            }
            array.recycle();
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.include_question_title_view, this);

        mTitleView = (TextView) findViewById(R.id.tv_title);

        // Applies the XML text only if the earlier attribute read found one; otherwise tv_title
        // keeps whatever the inflated layout gives it.
        if (name != null) {
            mTitleView.setText(name);
        }
    }

    public void setText(String text) {
        // The String overload renders through Text.htmlFrom, while the resource overload below
        // sets the string without that step.
        mTitleView.setText(Text.htmlFrom(text));
    }

    public void setText(int stringResId) {
        mTitleView.setText(stringResId);
    }
}
