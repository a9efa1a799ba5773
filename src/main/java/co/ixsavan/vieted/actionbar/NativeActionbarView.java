/*
 * A RelativeLayout action bar that swaps its whole child layout according to the type of the shown
 * fragment and sends button taps to NavigationManager's active page. syncActionBar asks
 * getLayoutForFragment for a layout, which also sets the bar's background. Only when that layout
 * differs from the current one does it remove all children, inflate the new layout, look up the
 * child views again and rewire their listeners. It then refreshes the title. Any child field is
 * null when the inflated layout lacks that id, so every setup step checks for it. initialize must
 * run before any tap, because most listeners use mNavigationManager without a null check.
 */
package co.ixsavan.vieted.actionbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.home.HomeFragment;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.learns.LearnFragment;
import co.ixsavan.vieted.screens.learns.videos.video.VideoFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class NativeActionbarView extends RelativeLayout implements CustomActionbar {

    /**
     * Set by initialize; the back, menu, crop, update and info listeners read it without checking
     * for null.
     */
    public NavigationManager mNavigationManager;
    public TextView mTitle;

    /**
     * Layout resource currently inflated. It starts at 0, which no layout resource id equals, so
     * the first syncActionBar always inflates.
     */
    public int mCurrentResId;
    /**
     * These child fields are reassigned by findChildViews after each inflate and are null for any
     * id the current layout lacks.
     */
    public View mMenu;
    public View mBack;
    public ImageView mRightIcon;
    public View mCrop;
    public View mUpdate;
    public ProgressBar mProgressBar;
    public View mShadow;
    public View mInfo;
    /**
     * Keeps show from starting a second slide-in while one runs; only onAnimationEnd clears it.
     */
    public boolean isShowing;
    public View mHome;

    public NativeActionbarView(Context context) {
        super(context);
    }

    public NativeActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every sync, even when the layout was kept, so the title follows the new fragment.
     */
    public void bindFragment(Fragment fragment) {
        syncTitle(fragment);
    }

    /**
     * Looks the children up in the freshly inflated layout; ids that layout lacks leave their
     * fields null.
     */
    private void findChildViews() {
        mTitle = (TextView) findViewById(R.id.actionbar_title);
        mBack = findViewById(R.id.actionbar_back);
        mMenu = findViewById(R.id.actionbar_menu);
        mRightIcon = (ImageView) findViewById(R.id.actionbar_right_icon);
        mCrop = findViewById(R.id.btn_crop);
        mUpdate = findViewById(R.id.btn_update);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShadow = findViewById(R.id.top_shadow);
        mInfo = findViewById(R.id.actionbar_info);
        mHome = findViewById(android.support.design.R.id.home);

        // Setting a listener, even an empty one, makes the bar clickable, so touches on it are
        // consumed instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Also hides the progress bar on each new layout; it reappears only through setProgressBar.
     */
    private void setUpBack() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mBack == null) {
            return;
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundController.get().play();
                // The page's own back handler takes precedence. Otherwise the manager goes back,
                // and when goBack returns false the activity is finished.
                Fragment fragment = mNavigationManager.getActivePage();

                if (fragment != null && fragment instanceof ActionbarBackHandler) {
                    ((ActionbarBackHandler) fragment).onBackHandled();
                } else if (!mNavigationManager.goBack()) {
                    mNavigationManager.finishActivity();
                }
            }
        });
    }

    /**
     * The info view calls ActionbarHomeHandler, not ActionbarInfoHandler. The home view passes
     * HomeFragment's simple class name to goBack.
     */
    private void setUpHome() {
        if (mInfo != null) {
            mInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = mNavigationManager.getActivePage();
                    if (fragment instanceof ActionbarHomeHandler) {
                        ((ActionbarHomeHandler) fragment).onInfoClick();
                    }
                }
            });
        }

        if (mHome != null) {
            mHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNavigationManager == null) {
                        return;
                    }
                    mNavigationManager.goBack(HomeFragment.class.getSimpleName());
                }
            });
        }
    }

    /**
     * The update and crop buttons call updateImage and cropImage on the active page only when it
     * implements ActionBarCropImageHandler; otherwise a tap does nothing.
     */
    private void setUpCropImage() {
        if (mUpdate != null) {
            mUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = mNavigationManager.getActivePage();
                    if (fragment instanceof ActionBarCropImageHandler) {
                        ((ActionBarCropImageHandler) fragment).updateImage();
                    }
                }
            });
        }
        if (mCrop != null) {
            mCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = mNavigationManager.getActivePage();
                    if (fragment instanceof ActionBarCropImageHandler) {
                        ((ActionBarCropImageHandler) fragment).cropImage();
                    }
                }
            });
        }

    }

    private void setUpMenu() {
        if (mMenu == null)
            return;
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundController.get().play();
                mNavigationManager.openMenu();
            }
        });
    }

    /**
     * Unlike most other listeners, this one checks mNavigationManager for null before using it.
     */
    private void setUpRightIcon() {
        if (mRightIcon == null)
            return;
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationManager == null)
                    return;

                Fragment activePage = mNavigationManager.getActivePage();
                if (activePage != null && activePage instanceof ActionbarInfoHandler) {
                    ((ActionbarInfoHandler) activePage).onInfoClick();
                }
            }
        });
    }

    /**
     * Must run after findChildViews, because each step wires the views it found. On a layout
     * without some button, that step does nothing.
     */
    private void setupChildViews() {
        setUpBack();
        setUpMenu();
        setUpRightIcon();
        setUpCropImage();
        setUpHome();
    }

    /**
     * When the fragment is not an ActionbarInfo, the title keeps whatever text it already had,
     * which may be the previous page's when the layout was kept.
     */
    private void syncTitle(Fragment fragment) {
        if (mTitle == null)
            return;

        if (fragment instanceof ActionbarInfo) {
            String title = ((ActionbarInfo) fragment).getActionbarTitle();
            mTitle.setText(title);
            return;
        }
    }

    public View getBackView() {
        return mBack;
    }

    @Override
    public void hide() {
        // Plays a view animation only; it neither changes visibility nor touches isShowing.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_hide_action_bar));
    }

    /**
     * A null fragment leaves the bar without any inflated layout until a later sync.
     */
    @Override
    public void initialize(NavigationManager navigationManager, Fragment activeFragment) {
        mNavigationManager = navigationManager;
        syncActionBar(activeFragment);
    }

    /**
     * Besides choosing the layout, this sets the bar's background on every call. For example, a
     * VideoFragment gets a white background and actionbar_video, while HomeFragment,
     * HomePageFragment and unlisted fragments get a transparent (0) background. Checks run in
     * order, so the first matching instanceof decides.
     */
    public int getLayoutForFragment(Fragment fragment) {
        if (fragment instanceof HomeFragment || fragment instanceof HomePageFragment) {
            setBackgroundColor(0);
            return R.layout.actionbar_home;
        } else if (fragment instanceof SyllabusFragment) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
            return R.layout.action_bar_title_center_no_shadow;
        } else if (fragment instanceof LearnFragment) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
            return R.layout.action_bar_learn;
        } else if (fragment instanceof VideoFragment) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
            return R.layout.actionbar_video;
        } else {
            setBackgroundColor(0);
            return R.layout.actionbar_title_left;
        }
    }

    @Override
    public void setProgressBar(int value) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(value);
    }

    public NativeActionbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Slides the bar down from one full height above its place to 0 over 300 ms. If the view
        // has not been measured, getHeight is 0 and nothing visibly moves.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -getHeight(), 0f);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void syncActionBar(Fragment fragment) {
        if (fragment == null)
            return;

        // Called even when the layout is unchanged, so the background is reset on every sync.
        int layoutForFragment = getLayoutForFragment(fragment);
        // Clear views if necessary.
        if (layoutForFragment != mCurrentResId) {
            mCurrentResId = layoutForFragment;
            // inflate with this as root appends children, so the old layout must be removed first
            // or both would stack.
            clearViews();

            RelativeLayout.inflate(getContext(), mCurrentResId, this);

            // Find child views and setup them.
            findChildViews();
            setupChildViews();
        }

        bindFragment(fragment);
    }

    @Override
    public void visibleInfoView(int isHide) {
        if (mInfo != null) {
            mInfo.setVisibility(isHide);
        }
    }

    @Override
    public void visibleShadow(int isHide) {
        if (mShadow != null) {
            mShadow.setVisibility(isHide);
        }
    }

    /**
     * Child fields keep pointing at the removed views until the next findChildViews.
     */
    public void clearViews() {
        removeAllViews();
    }
}
