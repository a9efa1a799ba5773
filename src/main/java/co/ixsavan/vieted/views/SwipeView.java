/*
 * Shows a question's HTML in a WebView, with optional sound controls, inside a panel whose height
 * the user can resize. The height lives in the view's layout params. Dragging from the
 * bottom-right handle sets the height directly, clamped between MIN_HEIGHT and SCREEN_HEIGHT. A
 * tap on the navigation icon, or the release of a drag, runs SwipeViewAnimation from the current
 * height to one of those two limits, and each frame writes the new height back through
 * OnSizeChangedListener. One animation object is reused, cancelled before each restart and on
 * detach, and the navigation drawable is swapped when a limit is reached.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.ixsavan.vieted.appintros.amins.OnAnimationFinishListener;
import co.ixsavan.vieted.entities.questions.ParentQuestion;
import co.ixsavan.vieted.utils.ValidateUtils;
import co.ixsavan.vieted.utils.WebViewUtils;
import co.ixsavan.vieted.widgets.mediaplayerview.MediaPlayerView;

import com.evn.elearning.R;

public class SwipeView extends RelativeLayout {

    /**
     * Height computed by the latest drag move; the release branch animates from this value.
     */
    public int dragHeight;
    /**
     * Collapsed height in pixels. It is also the side of the square handle area that touch tests
     * use.
     */
    public final int MIN_HEIGHT;
    public int SCREEN_WIDTH;
    /**
     * Expanded height, the drag cap and the tap midpoint. It starts as the display height and can
     * be replaced by setMaxHeightView.
     */
    public int SCREEN_HEIGHT;
    /**
     * Pixel threshold that decides whether a released drag expands or collapses.
     */
    public final int SPACE_SWIPE;
    /**
     * Y of the previous touch event; each move adds only the change since this point.
     */
    public float lastTouchY;
    public float downY = 0;
    public boolean handleTouched = false;
    public WebView mContentView;
    public ImageView mQuestionSoundView;
    public MediaPlayerView mediaPlayerView;
    public ImageView mNavigationView;
    public SwipeViewAnimation mAnimation;
    public OnChildViewClickListener mListener;

    /**
     * Each constructor reads the same two dimensions and the display size before init, because
     * init's click handlers and later touches use them.
     */
    public SwipeView(Context context) {
        super(context);
        Resources resources = getResources();
        MIN_HEIGHT = resources.getDimensionPixelSize(R.dimen.dimen_min_height_swipe_view);
        this.SCREEN_WIDTH = resources.getDisplayMetrics().widthPixels;
        this.SCREEN_HEIGHT = resources.getDisplayMetrics().heightPixels;
        this.SPACE_SWIPE = resources.getDimensionPixelSize(R.dimen.dimen_min_height_space_swipe_view);

        init(context);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        this.MIN_HEIGHT = resources.getDimensionPixelSize(R.dimen.dimen_min_height_swipe_view);
        this.SPACE_SWIPE = resources.getDimensionPixelSize(R.dimen.dimen_min_height_space_swipe_view);
        SCREEN_WIDTH = resources.getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = resources.getDisplayMetrics().heightPixels;
        init(context);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        SPACE_SWIPE = resources.getDimensionPixelSize(R.dimen.dimen_min_height_space_swipe_view);
        MIN_HEIGHT = resources.getDimensionPixelSize(R.dimen.dimen_min_height_swipe_view);
        SCREEN_HEIGHT = resources.getDisplayMetrics().heightPixels;
        SCREEN_WIDTH = resources.getDisplayMetrics().widthPixels;
        init(context);
    }

    @RequiresApi(api = 21)
    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Resources resources = getResources();
        SPACE_SWIPE = resources.getDimensionPixelSize(R.dimen.dimen_min_height_space_swipe_view);
        MIN_HEIGHT = resources.getDimensionPixelSize(R.dimen.dimen_min_height_swipe_view);
        SCREEN_WIDTH = resources.getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = resources.getDisplayMetrics().heightPixels;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_swipe, this);
        mContentView = findViewById(R.id.introduction_content);
        mQuestionSoundView = findViewById(R.id.question_sound);
        mediaPlayerView = findViewById(R.id.media_player_view);
        mNavigationView = findViewById(R.id.navigation);

        mQuestionSoundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSoundClick();
                }
            }
        });

        // The panel's padding is fixed here, so any padding given in XML attributes is
        // overwritten.
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        setPadding(padding, padding, padding, padding);
        WebViewUtils.INSTANCE.settingWebView(mContentView, getContext());
        mContentView.setBackgroundColor(Color.TRANSPARENT);

        mNavigationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats the panel as expanded when its height reaches the bottom of the screen
                // from its current top. For example, at screen y 200 on a 1920 px display, a
                // height of 1720 or more collapses; anything less expands.
                ViewGroup.LayoutParams params = getLayoutParams();

                int[] location = new int[2];
                SwipeView.this.getLocationOnScreen(location);
                int y = location[1];
                if (params.height >= (SCREEN_HEIGHT - y)) {
                    collapseView(SwipeView.this, params.height);
                } else {
                    expandView(SwipeView.this, params.height);
                }
            }
        });
    }

    public static void collapseView(SwipeView swipeView, int startHeight) {
        swipeView.animationUp(startHeight);
    }

    public static void expandView(SwipeView swipeView, int startHeight) {
        swipeView.animationDown(startHeight);
    }

    /**
     * Reuses the single animation. A running one is cancelled before its listener and end values
     * are replaced, so two animations never drive the height at once.
     */
    private void animationUp(int startHeight) {
        if (mAnimation != null) {
            mAnimation.destroy();
        } else {
            mAnimation = new SwipeViewAnimation();
        }
        // Only when the collapse finishes is the navigation icon switched, so a cancelled collapse
        // leaves the old drawable.
        mAnimation.setAnimationListener(new OnAnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNavigationView != null) {
                    mNavigationView.setImageResource(R.drawable.ic_swipe_question_down);
                }
            }
        });
        mAnimation.start(startHeight, MIN_HEIGHT, new OnSizeChangedListener() {
            @Override
            public void heightChanged(int height) {
                // The height is written back through setLayoutParams, which makes the parent lay
                // the panel out again.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                setLayoutParams(params);
            }
        });
    }

    private void animationDown(int startHeight) {
        if (mAnimation != null) {
            mAnimation.destroy();
        } else {
            mAnimation = new SwipeViewAnimation();
        }
        mAnimation.setAnimationListener(new OnAnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNavigationView != null) {
                    mNavigationView.setImageResource(R.drawable.ic_swipe_question_up);
                }
            }
        });
        // Expands toward SCREEN_HEIGHT, not toward the space left below the panel on screen.
        mAnimation.start(startHeight, SCREEN_HEIGHT, new OnSizeChangedListener() {
            @Override
            public void heightChanged(int height) {
                // Changes the shared params object in place, so requestLayout is needed for the
                // new height to take effect.
                getLayoutParams().height = height;
                SwipeView.this.requestLayout();
            }

        });
    }

    /**
     * A non-empty audio value leaves the sound icon and the player with whatever visibility they
     * already had; only an empty one hides both.
     */
    public void display(ParentQuestion item) {
        WebViewUtils.INSTANCE.showHTMLBodyOnWebView(mContentView, ValidateUtils.formatImgHtml(item.getContent()));
        if (TextUtils.isEmpty(item.getQuestionAudio())) {
            mQuestionSoundView.setVisibility(GONE);
            mediaPlayerView.setVisibility(GONE);
        }
    }

    public MediaPlayerView getMediaPlayerView() {
        return mediaPlayerView;
    }

    public void setAudioImageResource(int resId) {
        mQuestionSoundView.setImageResource(resId);
    }

    public ImageView getQuestionSoundView() {
        return mQuestionSoundView;
    }

    /**
     * Cancels any running resize so that height callbacks stop after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimation != null) {
            mAnimation.destroy();
        }
    }

    /**
     * The resize is done as a side effect while events pass through. Apart from a tap on the
     * handle, the method returns the default ViewGroup result, so child views still receive the
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ViewGroup.LayoutParams params = getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = downY = event.getY();
                // drag only when the touch starts in the bottom-right handle area
                handleTouched = event.getY() >= params.height - MIN_HEIGHT && event.getX() >= params.width - MIN_HEIGHT;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                if (!handleTouched) {
                    return super.onInterceptTouchEvent(event);
                }

                // A move is passed on when it lies both left of the handle column and above the
                // handle row. Being in either strip is enough to keep resizing.
                if (x < SCREEN_WIDTH - MIN_HEIGHT && y < getHeight() - MIN_HEIGHT) {
                    return super.onInterceptTouchEvent(event);
                }

                // Adds only the change since the last event. For example, height 500 with
                // lastTouchY 480 and a new y of 520 gives 540.
                dragHeight = params.height + (int) (event.getY() - lastTouchY);
                if (dragHeight < MIN_HEIGHT) {
                    dragHeight = MIN_HEIGHT;
                    if (mNavigationView != null) {
                        mNavigationView.setImageResource(R.drawable.ic_swipe_question_down);
                    }
                } else if (dragHeight > SCREEN_HEIGHT) {
                    dragHeight = SCREEN_HEIGHT;
                    if (mNavigationView != null) {
                        mNavigationView.setImageResource(R.drawable.ic_swipe_question_up);
                    }
                }
                params.height = dragHeight;
                lastTouchY = event.getY();
                requestLayout();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!handleTouched) {
                    return super.onInterceptTouchEvent(event);
                }

                // A release to the left of a strip as wide as the navigation icon, at the right
                // edge, is left to the default handling.
                if (event.getX() < getWidth() - mNavigationView.getWidth()) {
                    return super.onInterceptTouchEvent(event);
                }

                // Movement under 10 px counts as a tap, which toggles around the midpoint. With
                // SCREEN_HEIGHT 1920, a height of 400 is below 960 and expands; 1200 collapses.
                // Returning true makes this group intercept the gesture.
                if (Math.abs(event.getY() - downY) < 10) {
                    if (params.height < SCREEN_HEIGHT / 2) {
                        animationDown(params.height);
                    } else {
                        animationUp(params.height);
                    }
                    return true;
                }
                // After a downward drag, the panel expands when the height is at least SPACE_SWIPE
                // and collapses otherwise. After an upward drag, it expands only when the release
                // y, in view coordinates, is within SPACE_SWIPE of SCREEN_HEIGHT.
                if (event.getY() > downY) {
                    if (params.height >= SPACE_SWIPE) {
                        animationDown(dragHeight);
                    } else {
                        animationUp(dragHeight);
                    }
                } else if (event.getY() >= SCREEN_HEIGHT - SPACE_SWIPE) {
                    animationDown(dragHeight);
                } else {
                    animationUp(dragHeight);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Changes the expand target, the drag cap and the tap midpoint for later gestures; a running
     * animation keeps its old end value.
     */
    public void setMaxHeightView(int SCREEN_HEIGHT) {
        this.SCREEN_HEIGHT = SCREEN_HEIGHT;
    }

    public void setOnChildViewClickListener(OnChildViewClickListener listener) {
        mListener = listener;
    }

    public interface OnChildViewClickListener {
        void onSoundClick();
    }

    public interface OnSizeChangedListener {
        void heightChanged(int height);
    }

    /**
     * Inner class tied to the enclosing panel; start() runs it on that panel, so its frames resize
     * that panel.
     */
    public class SwipeViewAnimation extends Animation {
        public OnSizeChangedListener mListener;
        public int mStart, mEnd;

        public SwipeViewAnimation() {
            setInterpolator(new DecelerateInterpolator());
            // Runs for 500 ms and decelerates, so most of the height change happens early.
            setDuration(500);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear mix of the start and end heights at the eased fraction. Going from 300 to
            // 1920 at a fraction of 0.5 gives 1620 * 0.5 + 300 = 1110.
            int height = (int) ((mEnd - mStart) * interpolatedTime + mStart);
            if (mListener != null) {
                mListener.heightChanged(height);
            }
        }

        public void destroy() {
            cancel();
        }

        /**
         * The listener and the bounds must be set before startAnimation, because the frames read
         * them.
         */
        public void start(int start, int end, OnSizeChangedListener listener) {
            mListener = listener;
            mStart = start;
            mEnd = end;
            SwipeView.this.startAnimation(this);

        }
    }
}
