/*
 * A card toast that slides up from below to show an answer as correct or wrong, and that the user
 * can then drag up and down inside its parent. show() anchors the card to the parent's bottom at a
 * fixed offset and starts a 500 ms slide-in. The animation listener makes the card visible and
 * clickable when the slide begins, and hide() clears both again. The touch listener acts only
 * while the card is clickable. During a drag it switches the card to top anchoring, and the top
 * margin follows the finger, clamped to the parent's padded area.
 */
package co.ixsavan.vieted.views.toastviews;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evn.elearning.R;

public class DraggableToastView extends RelativeLayout implements Animation.AnimationListener {

    public ImageView mAvatarView;
    public TextView mNameView;
    public CardView mCardView;
    /**
     * lastY is the raw screen Y at touch-down, and 0 while no drag is under way. lastMargin is the
     * top margin at touch-down, the base that each move offset is added to.
     */
    public float lastY, lastMargin;
    /**
     * A vertical slide rather than a fade; it is created once and reused by every show().
     */
    public Animation animFadeIn;

    public DraggableToastView(Context context) {
        super(context);
        init(context);
    }

    public DraggableToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraggableToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.include_draggable_view, this);
        mAvatarView = findViewById(R.id.avatar_img_view);
        mNameView = findViewById(R.id.name_tv);
        mCardView = findViewById(R.id.card_view);

        initAnimation();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so a hidden or not-yet-animated
                // card does not block touches.
                if (!isClickable())
                    return false;

                // v is this view. The cast requires the card to sit directly inside a
                // RelativeLayout, or it throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        setAlpha(0.6f);
                        lastY = event.getRawY();
                        // Switch from bottom-anchoring to a top margin equal to the current top
                        // less the parent's top padding, so the card does not jump. The bottom
                        // rule must go, or it would override the top margin.
                        lastMargin = getTop() - ((View) v.getParent()).getPaddingTop();
                        layoutParams.topMargin = (int) lastMargin;
                        layoutParams.bottomMargin = 0;
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
                        setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                        setAlpha(1f);
                        lastY = 0f;
                        // Only the alpha and lastY are reset on release, so the card stays
                        // wherever it was dragged until the next show().
                        v.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        int newMargin = (int) lastMargin;

                        // lastY == 0 means no drag has started yet
                        if (lastY != 0) {
                            // The margin is the touch-down margin plus the finger travel since
                            // touch-down: lastMargin 300, down at rawY 500 and now at 560 gives
                            // 360.
                            newMargin = (int) (newMargin + (event.getRawY() - lastY));

                            if (newMargin >= 0) {
                                View parent = (View) v.getParent();
                                if (parent != null) {
                                    // Bottom clamp example: parent height 1000, padding top 20 and
                                    // bottom 30, card height 200, newMargin 800. Then 20 + 200 +
                                    // 800 + 30 = 1050 >= 1000, so the margin becomes 1000 - 30 -
                                    // 20 - 200 = 750.
                                    if (parent.getPaddingTop() + v.getHeight() + newMargin + parent.getPaddingBottom() >= parent.getHeight()) {
                                        newMargin = parent.getHeight() - parent.getPaddingBottom() - parent.getPaddingTop() - v.getHeight();
                                    }
                                }
                            } else {
                                // Dragging above the parent's top padding pins the card at margin
                                // 0.
                                newMargin = 0;
                            }
                        }

                        layoutParams.topMargin = newMargin;
                        v.setLayoutParams(layoutParams);
                        break;
                }
                return true;
            }
        });
    }

    private void initAnimation() {

        // The four floats are pixel deltas, so the card starts 1000 px below its laid-out spot and
        // eases into place.
        animFadeIn = new TranslateAnimation(0, 0, 1000, 0);
        animFadeIn.setInterpolator(new DecelerateInterpolator());
        animFadeIn.setDuration(500);
        animFadeIn.setAnimationListener(this);
    }

    /**
     * Resolves the string resource and delegates, so both overloads render the same way.
     */
    public void display(@StringRes int name, boolean isCorrect) {
        display(getResources().getString(name), isCorrect);
    }

    public void display(String name, boolean isCorrect) {
        mNameView.setText(name);
        // isCorrect picks both the icon and the matching card colour.
        mAvatarView.setImageResource(isCorrect ? R.drawable.ic_answer_correct : R.drawable.ic_answer_wrong);
        mCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), isCorrect ? R.color.color_answer_correct : R.color.color_answer_wrong));
        show();
    }

    public void show() {
        // Brought to the front so it draws above its siblings and gets their touches first.
        bringToFront();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Undoes any drag's top margin and restores bottom anchoring, so each show starts from the
        // same spot.
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.y_offset_toast_vocabset);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        setLayoutParams(layoutParams);
        if (null == animFadeIn) initAnimation();
        startAnimation(animFadeIn);
    }

    public void hide() {
        // Not clickable makes the touch listener ignore drags until the next slide-in starts.
        setClickable(false);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility and dragging are enabled when the slide begins, not when it ends.
        setVisibility(View.VISIBLE);
        setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
