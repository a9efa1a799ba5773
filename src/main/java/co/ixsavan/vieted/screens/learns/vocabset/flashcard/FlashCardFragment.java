/*
 * Shows one flash-card vocabulary question as a paged slider of the word's images and videos, with
 * the word, its phonetic text, a meaning and an example sentence below it. newInstance puts the
 * question into the arguments as a Parcelable, getDataFromBundle reads it from whatever bundle it
 * is given, and onSaveInstanceState writes it back under the same key. onViewCreated binds the
 * views and listeners, and onActivityCreated then builds the slider and fills the text, so
 * mQuestion must be set by then. The previous and next arrows move the pager one page at a time,
 * and their icons turn gray at either end.
 */
package co.ixsavan.vieted.screens.learns.vocabset.flashcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.flashcard.FlashCardQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.views.VocabInfoView;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class FlashCardFragment extends VocabsetFragment
	implements View.OnClickListener, CheckingHandler {
    /**
     * Bundle key shared by newInstance, getDataFromBundle and onSaveInstanceState, so the
     * arguments and the saved state use the same slot.
     */
    public static final String EXTRA_FLASH_CARD_DATA = "FLASH_CARD";

    /**
     * Stays null until getDataFromBundle receives a non-null bundle that holds the question.
     */
    public FlashCardQuestion mQuestion;
    /**
     * initSlider creates this on its first run and keeps it, so a later initSlider call reattaches
     * the same pages instead of building them again.
     */
    public FlashCardViewPagerAdapter mAdapter;

    public VocabInfoView mVocabInfoView;
    public TextView mVNameView;
    public TextView mExample;
    public ImageView mNextButton;
    public ImageView mPreButton;
    public ViewPager mViewPager;

    @Override
    public int getLayoutRes() {
	return R.layout.fragment_vocabset_flash_card;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	mVocabInfoView = view.findViewById(R.id.vocab_info);
	mPreButton = view.findViewById(R.id.view_pager_pre);
	mNextButton = view.findViewById(R.id.view_pager_next);
	mViewPager = view.findViewById(R.id.flash_card);
	mExample = view.findViewById(R.id.example);
	mVNameView = view.findViewById(R.id.text1);

	mViewPager.setOffscreenPageLimit(1);
	mPreButton.setOnClickListener(this);
	mNextButton.setOnClickListener(this);

	// The pager's width is known only after layout, so its height is set on the first pre-draw
	// pass and the listener then removes itself so that it runs once. The height is two-thirds of
	// the width: a pager 900 px wide becomes 600 px tall.
	mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	    @Override
	    public boolean onPreDraw() {
		mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
		int realWidth = mViewPager.getMeasuredWidth();
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		int newHeight = (int) (realWidth * 0.6666667f);
		params.height = newHeight;
		mViewPager.setLayoutParams(params);
		return true;
	    }
	});
	mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	    }

	    @Override
	    public void onPageSelected(int position) {
                // With a single page, initSlider has already hidden both arrows, so their icons
                // are left alone.
                if (mAdapter.getCount() == 1) {
                    return;
                }
		// Uses the same rule as initSlider. On the first page only forward is possible (next blue,
		// previous gray), on the last page the reverse, and in between both are blue.
		if (position == 0) {
		    mNextButton.setImageResource(R.drawable.flash_card_next_blue);
		    mPreButton.setImageResource(R.drawable.flash_card_pre_gray);
		} else if (position == mAdapter.getCount() - 1) {
		    mNextButton.setImageResource(R.drawable.flash_card_next_gray);
		    mPreButton.setImageResource(R.drawable.flash_card_pre_blue);
		} else {
		    mNextButton.setImageResource(R.drawable.flash_card_next_blue);
		    mPreButton.setImageResource(R.drawable.flash_card_pre_blue);
		}
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }
	});
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
	super.getDataFromBundle(bundle);
	if (bundle == null) {
	    return;
	}
	// If the key is missing, mQuestion is set to null.
	mQuestion = bundle.getParcelable(EXTRA_FLASH_CARD_DATA);
    }

    /**
     * Returns the mp3 path of the word, preferring US spelling over GB.
     */
    @Override
    public String getAudioPath() {
	Audio audio = mQuestion.getAudio();
        // Returns an empty string when there is no audio or neither spelling is present. Otherwise
        // US wins: if US is null and GB is present, GB's mp3 is returned.
        if (audio == null || (audio.getUs_spelling() == null && audio.getGb_spelling() == null)) {
	    return "";
	}
        Audio.Spelling spellingVoice = audio.getUs_spelling();
        if (spellingVoice == null) {
            spellingVoice = audio.getGb_spelling();
        }

        if (spellingVoice == null) {
            return null;
        }

        return spellingVoice.getMp3();
    }

    /**
     * Builds the page list in a fixed order: the main avatar first, then the other avatars, then
     * all videos, each wrapped as an ItemViewPager with its type. It then sets up the arrows.
     */
    private void initSlider(){
	if (mQuestion == null) {
	    return;
	}
	if (mAdapter == null) {
	    List<ItemViewPager> items = new ArrayList<>();
	    String avatar = mQuestion.getAvatar();
	    // image
	    if (!TextUtils.isEmpty(avatar)) {
		ItemViewPager itemViewPager = new ItemViewPager();
		itemViewPager.setData(avatar);
		itemViewPager.setType(ItemViewPager.TYPE_IMAGE);
		items.add(itemViewPager);
	    }
	    List<String> listAvatars = mQuestion.getListAvatars();
	    if (listAvatars != null && listAvatars.size() > 0) {
		for (String s : listAvatars) {
		    // Skips list entries that match the main avatar ignoring case, so it is not shown
		    // twice. For example, avatar "a.png" with list ["A.PNG", "b.png"] gives the pages
		    // a.png and b.png. Repeats within the list itself are kept.
		    if (!TextUtils.isEmpty(avatar) && s.equalsIgnoreCase(avatar)) {
			continue;
		    }
		    ItemViewPager itemViewPager = new ItemViewPager();
		    itemViewPager.setData(s);
		    itemViewPager.setType(ItemViewPager.TYPE_IMAGE);
		    items.add(itemViewPager);
		}
	    }

	    // video
	    List<String> listVideos = mQuestion.getListVideos();
	    if (listVideos != null && listVideos.size() > 0) {
		for (String s : listVideos) {
		    ItemViewPager itemViewPager = new ItemViewPager();
		    itemViewPager.setData(s);
		    itemViewPager.setType(ItemViewPager.TYPE_VIDEO);
		    items.add(itemViewPager);
		}
	    }
	    mAdapter = new FlashCardViewPagerAdapter(getChildFragmentManager());
	    mAdapter.addAll(items);
	}
	mViewPager.setAdapter(mAdapter);
	// With zero or one page there is nowhere to move, so both arrows are hidden.
	if (mAdapter.getCount() <= 1) {
	    mNextButton.setVisibility(View.GONE);
	    mPreButton.setVisibility(View.GONE);
	} else {
	    // onPageSelected fires only when the page changes, so the arrows for the page shown now
	    // are set here directly.
	    int currentItem = mViewPager.getCurrentItem();
	    if (currentItem == 0) {
		mNextButton.setImageResource(R.drawable.flash_card_next_blue);
		mPreButton.setImageResource(R.drawable.flash_card_pre_gray);
	    } else if (currentItem == mAdapter.getCount() - 1) {
		mNextButton.setImageResource(R.drawable.flash_card_next_gray);
		mPreButton.setImageResource(R.drawable.flash_card_pre_blue);
	    } else {
		mNextButton.setImageResource(R.drawable.flash_card_next_blue);
		mPreButton.setImageResource(R.drawable.flash_card_pre_blue);
	    }
	    mNextButton.setVisibility(View.VISIBLE);
	    mPreButton.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Returns null for a null question or one that is not a FlashCardQuestion, so callers must
     * check the result.
     */
    public static FlashCardFragment newInstance(IVocabsetQuestion questionData) {
	if (questionData == null || !(questionData instanceof FlashCardQuestion)) {
	    return null;
	}
	Bundle bundle = new Bundle();
	putDataToBundle(bundle, questionData);
	FlashCardFragment fragment = new FlashCardFragment();
	fragment.setArguments(bundle);
	return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// Runs after onViewCreated, so the pager and the buttons that initSlider uses are already
	// bound.
	initSlider();
	displayTextView();
	toggleAudio();
	setStatusButtonFooterView(3);
    }

    private void displayTextView() {
	// The audio indicator is enabled only when the question reports a non-empty audio path.
	mVocabInfoView.display(mQuestion.getName(), mQuestion.getPhonetic(), "", !TextUtils.isEmpty(mQuestion.getAudioPath()));
	mVNameView.setText(Text.htmlFrom(mQuestion.getVname()));
	mExample.setText(Text.htmlFrom(mQuestion.getTextExample()));
    }

    @Override
    public void onClick(View v) {
	// Clicks from any other view id are ignored.
	switch (v.getId()) {
	    case R.id.view_pager_pre:
		preButtonAction();
		break;
	    case R.id.view_pager_next:
		nextButtonAction();
		break;
	}
    }

    private void nextButtonAction() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
	// Stops at the last page instead of wrapping around. The page-change listener then updates the
	// arrow icons.
	int index = mViewPager.getCurrentItem() + 1;
	if (index >= mAdapter.getCount()) {
	    return;
	}
	mViewPager.setCurrentItem(index);
    }

    private void preButtonAction() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Stops at the first page without wrapping.
        int index = mViewPager.getCurrentItem() - 1;
	if (index < 0) {
	    return;
	}
	mViewPager.setCurrentItem(index);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	putDataToBundle(outState, mQuestion);
    }

    /**
     * Does nothing if either argument is null.
     */
    public static void putDataToBundle(Bundle outState, IVocabsetQuestion questionData) {
	if (outState == null || questionData == null) {
	    return;
	}
	outState.putParcelable(EXTRA_FLASH_CARD_DATA, questionData);
    }

    @Override
    public void onChecking() {
        // Records the card as answered correctly with no condition, updates the answer state, and
        // then calls proceedAfterAnswer.
        setIsCorrect(true);
        setStateVocabsetAnswer(true);
        proceedAfterAnswer();
    }
}
