/*
 * A card-styled answer tile showing an image with a text label, built from
 * include_checkbox_select_picture. Before the first draw, the image height is set once to 60
 * percent of its width, and setImageUrl loads the picture or shows ic_load_fail. setChecked and
 * setAnswerState change only the label's background and text color, through four private display
 * modes.
 */
package co.ixsavan.vieted.screens.learns.vocabset;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ixsavan.vieted.imageloader.ImageUtils;

import com.evn.elearning.R;

public class BaseItemAnswerViewPicture extends CardView {
    public ImageView checkImage;
    public TextView checkText;

    public BaseItemAnswerViewPicture(Context context) {
        super(context);
        initView(context);
    }

    public BaseItemAnswerViewPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseItemAnswerViewPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.include_checkbox_select_picture, this);

        int margin_5 = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Unlike the row version, the tile gets the half-margin on all four sides.
        layoutParams.setMargins(margin_5, margin_5, margin_5, margin_5);
        BaseItemAnswerViewPicture.this.setLayoutParams(layoutParams);
        checkImage = (ImageView) findViewById(R.id.check_img);
        checkText = (TextView) findViewById(R.id.check_text);
        setRadius(margin_5 / 2);
        setCardElevation(margin_5 / 3);
        setUseCompatPadding(true);
        // The width is known only after layout, so the height is set in a pre-draw callback: a
        // 300-pixel-wide image becomes 180 pixels tall.
        checkImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run once rather than on every draw.
                checkImage.getViewTreeObserver().removeOnPreDrawListener(this);
                // The cast requires check_img's parent in the layout to be a LinearLayout; any
                // other parent causes a ClassCastException here.
                LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) checkImage.getLayoutParams();
                if (layParam != null) {
                    layParam.height = (int)(checkImage.getWidth() * 0.6f);
                }
                checkImage.setLayoutParams(layParam);
                // Returning false cancels this frame, so the view is drawn again with the new
                // height.
                return false;
            }
        });
    }

    /**
     * Set checked
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            displaySelect();
        } else {
            displayNormal();
        }
    }

    /**
     * Set answer state
     */
    public void setAnswerState(boolean isCheckedWrong, boolean isCheckedRight) {
        // Right takes precedence over wrong; with neither flag set, the tile returns to the normal
        // look.
        if (isCheckedRight) {
            displayRight();
        } else {
            if (isCheckedWrong) {
                displayWrong();
            } else {
                displayNormal();
            }
        }
    }

    /**
     * Display select mode
     */
    private void displaySelect() {
        // The selected state uses white text on blue, whereas the row version keeps color_text.
        checkText.setBackgroundResource(R.drawable.button_blue_1);
        checkText.setTextColor(Color.WHITE);
    }

    /**
     * Display normal mode
     */
    private void displayNormal() {
        checkText.setBackgroundResource(R.drawable.button_white_1);
        checkText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_answer_picture_default));
    }

    /**
     * Display right mode
     */
    private void displayRight() {
        checkText.setBackgroundResource(R.drawable.button_green_1);
        checkText.setTextColor(Color.WHITE);
    }

    /**
     * Display wrong mode
     */
    private void displayWrong() {
        checkText.setBackgroundResource(R.drawable.button_red_1);
        checkText.setTextColor(Color.WHITE);
    }

    /**
     * Set image for answer
     */
    public void setImageUrl(String imageUrl) {
        // A null or empty URL shows ic_load_fail directly; otherwise ImageUtils.displayRound loads
        // the URL into the image and is also given ic_load_fail.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils.displayRound(imageUrl, checkImage, R.drawable.ic_load_fail, 30);
        } else {
            checkImage.setImageResource(R.drawable.ic_load_fail);
        }
    }
}
