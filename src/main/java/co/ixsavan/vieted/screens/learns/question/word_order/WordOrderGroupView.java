/*
 * Runs a word-ordering exercise. Each added word becomes a grey background card, fixed in centered
 * and wrapped rows near the bottom, with a foreground card laid on top of it. Tapping a foreground
 * card moves it into the answer area at the top, after the last chosen word. Tapping it again, or
 * tapping its grey card, sends it back, and the remaining chosen words are packed again. onLayout
 * draws horizontal guide separators and recomputes the word rows, mListItemSelected holds the
 * answer order, and lastSelectX/lastSelectY carry the last placed word's spot between calls.
 */
package co.ixsavan.vieted.screens.learns.question.word_order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordOrderGroupView extends ViewGroup implements View.OnClickListener {

    /**
     * These are keys for the row maps: START_POS is the index of the row's first word, ITEM_LINE
     * is how many words the row holds, and LEFT_COORDINATE is the x of the row's first word, which
     * only the word bank rows carry.
     */
    public final String START_POS = "start_pos";
    public final String ITEM_LINE = "item_line";
    public final String LEFT_COORDINATE = "left_coordinate";
    /**
     * These hold the size from the last onLayout and stay 0 until then, so any row breaking done
     * earlier compares against a width of 0.
     */
    public int viewHeight = 0, viewWidth = 0;
    /**
     * Answer area position of the most recently placed chosen word. actionSelectItem reads it to
     * place the next word, and reorderSelectedItem rewrites it.
     */
    public int lastSelectX, lastSelectY;
    /**
     * Distance above the bottom edge where the word bank starts; it is also taken off the height
     * when counting separators.
     */
    public int ITEM_START_Y;
    /**
     * These are static, so each instance's initView overwrites them and every instance shares the
     * last values read.
     */
    public static int SEPARATOR_HEI, LINE_HEIGHT;
    /**
     * Resolved once, when the class is initialised, through VietEDApp.get() rather than through an
     * instance's context.
     */
    public static int SEPARATOR_COLOR = ContextCompat.getColor(VietEDApp.get(), R.color.typing_answer_hint);
    public static int startSeparateTop = 0;
    public static int itemMargin;
    public List<View> mListSeparates = new ArrayList<>();
    /**
     * mListItems and mListBackgrounds run in parallel: index i in both is the same word, in the
     * order addItemWordView was called, and that index is the position reported to the listener.
     */
    public List<WordOrderTextView> mListItems = new ArrayList<>();
    public List<WordOrderTextView> mListBackgrounds = new ArrayList<>();
    /**
     * Foreground cards in the order they were chosen, which is the answer order; answer area
     * positions are derived from this order.
     */
    public List<View> mListItemSelected = new ArrayList<>();
    public List<HashMap<String, Integer>> mDataRows = new ArrayList<>();
    public List<HashMap<String, Integer>> mSelectedDataRow = new ArrayList<>();
    public OnItemClickListener mItemClickListener;

    public WordOrderGroupView(Context context) {
        super(context);
        initView();
    }

    public WordOrderGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordOrderGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Places the chosen words at once, without animation, for example after setSelectItem has
     * filled mListItemSelected. Call it after layout, since the wrapping compares against
     * viewWidth.
     */
    public void refreshView() {
        reorderSelectedItem(false);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        viewHeight = b - t;
        viewWidth = r - l;

        // With viewHeight 500, ITEM_START_Y 200 and LINE_HEIGHT 60, calculateLine keeps 5
        // separator views and returns 4, so lines are laid at startSeparateTop plus 0, 60, 120 and
        // 180.
        int mLines = calculateLine();
        int startSeparateTop = WordOrderGroupView.startSeparateTop;
        for (int i = 0; i < mLines; i++) {
            View item = mListSeparates.get(i);
            item.layout(0, startSeparateTop + LINE_HEIGHT * i, r, startSeparateTop + LINE_HEIGHT * i + SEPARATOR_HEI);

            // A separator is added as a child only when it has no parent, so a later pass that
            // reuses it does not add it twice.
            if (item.getParent() == null) {
                addView(item);
            }
        }

        // The word bank is laid out again on every pass because its rows depend on the current
        // width.
        calculateItems();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Reset so that a reattach starts empty, without the words and separators whose lists are
        // cleared below; the words and the listener have to be set again afterwards.
        removeAllViews();
        lastSelectX = 0;
        lastSelectY = 0;
        viewHeight = 0;
        viewWidth = 0;

        if (mListSeparates != null && mListSeparates.size() > 0) {
            mListSeparates.clear();
        }
        if (mListItems != null && mListItems.size() > 0) {
            mListItems.clear();
        }
        if (mListBackgrounds != null && mListBackgrounds.size() > 0) {
            mListBackgrounds.clear();
        }
        if (mListItemSelected != null && mListItemSelected.size() > 0) {
            mListItemSelected.clear();
        }
        if (mDataRows != null && mDataRows.size() > 0) {
            mDataRows.clear();
        }
        if (mSelectedDataRow != null && mSelectedDataRow.size() > 0) {
            mSelectedDataRow.clear();
        }

        mItemClickListener = null;
    }

    @Override
    public void onClick(View view) {
        // Word clicks count only while the view is enabled. A foreground tap toggles its word, and
        // a background tap becomes possible once the foreground has moved off it; position stays
        // -1 if the view is not in mListItems.
        if (isEnabled() && view instanceof WordOrderTextView) {
            view.getTag();
            int position = -1;
            switch (((WordOrderTextView) view).getType()) {
                case WordOrderTextView.FOREGROUND:
                    for (int i = 0; i < mListItems.size(); i++) {
                        if (view == mListItems.get(i)) {
                            position = i;
                            break;
                        }
                    }
                    selectItem(view, position);
                    break;
                case WordOrderTextView.BACKGROUND:
                    unSelectItem(view, true);
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener pListener) {
        mItemClickListener = pListener;
    }

    /**
     * Each word gets two cards with the same text and a cached size: a background card in the
     * disabled color that stays in the bank, and a foreground card that moves. The background is
     * added first, so the foreground draws above it and takes taps on a word still in the bank.
     * Nothing is positioned until the next layout.
     */
    public void addItemWordView(String pLabel) {
        WordOrderTextView mViewForeground = new WordOrderTextView(getContext(), WordOrderTextView.FOREGROUND);
        WordOrderTextView mViewBackground = new WordOrderTextView(getContext(), WordOrderTextView.BACKGROUND);
        mViewForeground.setOnClickListener(this);
        mViewBackground.setOnClickListener(this);

        mViewForeground.setText(pLabel);
        mViewBackground.setText(pLabel);
        mViewForeground.setCalculateDimen();
        mViewBackground.setCalculateDimen();
        mViewBackground.setTextColor(ContextCompat.getColor(getContext(), R.color.word_order_disable));

        mListBackgrounds.add(mViewBackground);
        mListItems.add(mViewForeground);

        addView(mViewBackground);
        addView(mViewForeground);
    }

    //Drawing function

    private void initView() {
        // Every size comes from dimension resources; the four static ones end up shared by all
        // instances.
        ITEM_START_Y = getResources().getDimensionPixelSize(R.dimen.word_order_word_start_bottom);
        SEPARATOR_HEI = getResources().getDimensionPixelSize(R.dimen.word_order_separate_hei);
        LINE_HEIGHT = getResources().getDimensionPixelSize(R.dimen.word_order_line_hei);
        itemMargin = getResources().getDimensionPixelSize(R.dimen.word_order_item_margin);
        startSeparateTop = getResources().getDimensionPixelSize(R.dimen.word_order_start_separate_top_margin);
    }

    /**
     * Grows or trims the separator list from its end to (viewHeight - ITEM_START_Y) / LINE_HEIGHT
     * views and returns one less. With 300 and 60 that keeps 5 and returns 4. When the height left
     * is below LINE_HEIGHT, the return value is negative and onLayout draws no separators.
     */
    private int calculateLine() {
        int mResult = (int) ((viewHeight - ITEM_START_Y) / (LINE_HEIGHT));

        if (mResult > mListSeparates.size()) {
            int mDiff = mResult - mListSeparates.size();
            for (int j = 0; j < mDiff; j++) {
                View mView = new View(getContext());
                mView.setBackgroundColor(SEPARATOR_COLOR);
                mListSeparates.add(mView);
            }
        } else if (mListSeparates.size() > mResult) {
            int mDiff = mListSeparates.size() - mResult;
            for (int j = 0; j < mDiff; j++) {
                int mPos = mListSeparates.size() - 1;
                if (mListSeparates.size() > 0)
                    mListSeparates.remove(mPos);
            }
        }

        return mResult - 1;
    }

    /**
     * Gives each word's foreground and background cards the same frame. Row i's top is viewHeight
     * - ITEM_START_Y + (i - 1) * (word height + itemMargin), so row 0 sits one step above that
     * baseline: with 500, 200, height 40 and margin 8, the rows start at 252, 300 and 348.
     */
    private void calculateItems() {
        calculateItemRow();

        int mCurrentWidth = 0, mCurrentHeight = 0;
        int mStartPos = 0, mItemInLine = 0;

        if (mDataRows.size() == 0) {
            for (int i = 0; i < mListItems.size(); i++) {
                WordOrderTextView mItem = mListItems.get(i);
                WordOrderTextView mBackgroundItem = mListBackgrounds.get(i);
                mItem.layout(mCurrentWidth, viewHeight - ITEM_START_Y, mCurrentWidth + mItem.getCalculateWidth(), viewHeight - ITEM_START_Y + mItem.getCalculateHeight());
                mBackgroundItem.layout(mCurrentWidth, viewHeight - ITEM_START_Y, mCurrentWidth + mItem.getCalculateWidth(), viewHeight - ITEM_START_Y + mItem.getCalculateHeight());

                mCurrentWidth = mCurrentWidth + mItem.getCalculateWidth() + itemMargin;
            }
        } else {
            for (int i = 0; i < mDataRows.size(); i++) {
                HashMap<String, Integer> mItemRow = mDataRows.get(i);
                mStartPos = mItemRow.get(START_POS);
                mItemInLine = mItemRow.get(ITEM_LINE);
                mCurrentWidth = mItemRow.get(LEFT_COORDINATE);
                for (int j = 0; j < mItemInLine; j++) {
                    WordOrderTextView mItem = mListItems.get(mStartPos + j);
                    WordOrderTextView mBackgroundItem = mListBackgrounds.get(mStartPos + j);
                    mCurrentHeight = viewHeight - ITEM_START_Y + (i - 1) * (mItem.getCalculateHeight() + itemMargin);
                    mItem.setPadding(0, 0, 0, 0);
                    mBackgroundItem.setPadding(0, 0, 0, 0);
                    mItem.layout(mCurrentWidth, mCurrentHeight, mCurrentWidth + mItem.getCalculateWidth(), mCurrentHeight + mItem.getCalculateHeight());
                    mBackgroundItem.layout(mCurrentWidth, mCurrentHeight, mCurrentWidth + mItem.getCalculateWidth(), mCurrentHeight + mItem.getCalculateHeight());
                    mCurrentWidth = mCurrentWidth + mItem.getCalculateWidth() + itemMargin;
                }
            }
        }

    }

    /**
     * Greedy line breaking over the cached widths, each counted with one itemMargin. When the
     * running total reaches viewWidth, the current word opens a new row and the finished row is
     * centered by halving the space left. For viewWidth 300, margin 10 and widths 100, 120, 90,
     * the totals are 110, 240, 340: words 0 and 1 get left (300-240)/2 = 30, and word 2 alone gets
     * (300-100)/2 = 100.
     */
    private void calculateItemRow() {
        mDataRows.clear();
        int mCurrentWidth = 0;
        int mItemLength = 0;
        int mStartPos = 0;
        for (int i = 0; i < mListItems.size(); i++) {
            mItemLength++;
            WordOrderTextView mItem = mListItems.get(i);
            mCurrentWidth = mCurrentWidth + itemMargin + mItem.getCalculateWidth();

            // The last word must close the open row, and also its own one-word row if it
            // overflowed, because no later iteration will.
            if (i == mListItems.size() - 1) {
                if (mCurrentWidth >= viewWidth) {
                    int mLeftCoordinate = (viewWidth - (mCurrentWidth - itemMargin - mItem.getCalculateWidth())) / 2;
                    addDataRow(mStartPos, mItemLength - 1, mLeftCoordinate);
                    mLeftCoordinate = (viewWidth - (mItem.getCalculateWidth() + itemMargin)) / 2;
                    addDataRow(i, 1, mLeftCoordinate);
                } else {
                    int mLeftCoordinate = (viewWidth - mCurrentWidth) / 2;
                    addDataRow(mStartPos, mItemLength, mLeftCoordinate);
                }
            } else {
                // If the first word alone reaches viewWidth, a row of zero words is recorded
                // before it, and that row still takes a row slot.
                if (mCurrentWidth >= viewWidth) {
                    int mLeftCoordinate = (viewWidth - (mCurrentWidth - itemMargin - mItem.getCalculateWidth())) / 2;
                    mCurrentWidth = mItem.getCalculateWidth() + itemMargin;
                    addDataRow(mStartPos, mItemLength - 1, mLeftCoordinate);
                    mStartPos = i;
                    mItemLength = 1;
                }
            }
        }
    }

    private void addDataRow(int mStartPos, int mItemLength, int mLeftCoord) {
        HashMap<String, Integer> mTemp = new HashMap<>();
        mTemp.put(START_POS, mStartPos);
        mTemp.put(ITEM_LINE, mItemLength);
        mTemp.put(LEFT_COORDINATE, mLeftCoord);
        mDataRows.add(mTemp);
    }

    /**
     * Applies the same breaking to the answer area, over mListItemSelected in chosen order, using
     * measured widths. There is no centering, since answer rows start at x 0.
     */
    private void calculateSelectedItem() {
        mSelectedDataRow.clear();
        int mCurrentWidth = 0;
        int mItemLength = 0;
        int mStartPos = 0;

        for (int i = 0; i < mListItemSelected.size(); i++) {
            mItemLength++;
            View mItem = mListItemSelected.get(i);
            mCurrentWidth = mCurrentWidth + itemMargin + mItem.getMeasuredWidth();

            if (i == mListItemSelected.size() - 1) {
                if (mCurrentWidth >= viewWidth) {
                    addSelectedDataRow(mStartPos, mItemLength - 1);
                    addSelectedDataRow(i, 1);
                } else {
                    addSelectedDataRow(mStartPos, mItemLength);
                }
            } else {
                if (mCurrentWidth >= viewWidth) {
                    mCurrentWidth = mItem.getMeasuredWidth() + itemMargin;
                    addSelectedDataRow(mStartPos, mItemLength - 1);
                    mStartPos = i;
                    mItemLength = 1;
                }
            }
        }
    }

    private void addSelectedDataRow(int mStartPos, int mItemLength) {
        HashMap<String, Integer> mTemp = new HashMap<>();
        mTemp.put(START_POS, mStartPos);
        mTemp.put(ITEM_LINE, mItemLength);
        mSelectedDataRow.add(mTemp);
    }

    /**
     * A word not yet chosen is appended and moved next to the previous one, and a word already
     * chosen is sent back through unSelectItem. The listener receives whether the word was newly
     * added and the number of chosen words after the change.
     */
    private void selectItem(View pItem, int pPos) {
        boolean mOldValue = false;
        if (mListItemSelected.size() > 0) {
            for (int i = 0; i < mListItemSelected.size(); i++) {
                if (mListItemSelected.get(i) == pItem) {
                    mOldValue = true;
                    break;
                }
            }

            if (mOldValue == false) {
                mListItemSelected.add(pItem);
                actionSelectItem(true);
            } else {
                unSelectItem(pItem, false);
            }
        } else {
            mListItemSelected.add(pItem);
            actionSelectItem(true);
        }

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(!mOldValue, pPos, mListItemSelected.size());
        }
    }

    /*
     * Places the most recently selected item after the previous one
     */
    private void actionSelectItem(boolean pOptimize) {
        View mItem = mListItemSelected.get(mListItemSelected.size() - 1);

        // The first chosen word always starts the answer at (0, 0).
        if (mListItemSelected.size() == 1) {
            lastSelectX = 0;
            lastSelectY = 0;

            if (pOptimize)
                mItem.animate().x(lastSelectX).y(lastSelectY).start();
            else {
                mItem.setX(lastSelectX);
                mItem.setY(lastSelectY);
            }
        } else {
            // x moves past the previous word's measured width plus itemMargin, and if the word
            // would reach viewWidth it wraps to x 0, one LINE_HEIGHT lower. For lastSelectX 110, a
            // previous width of 100 and margin 10, x becomes 220; a 90-wide word in a 300-wide
            // view gives 310 ≥ 300, so it moves to (0, lastSelectY + LINE_HEIGHT).
            View mOldView = mListItemSelected.get(mListItemSelected.size() - 2);
            lastSelectX = lastSelectX + mOldView.getMeasuredWidth() + itemMargin;

            if (lastSelectX + mItem.getMeasuredWidth() >= viewWidth) {
                lastSelectX = 0;
                lastSelectY = lastSelectY + LINE_HEIGHT;
            }

            if (pOptimize)
                mItem.animate().x(lastSelectX).y(lastSelectY).start();
            else {
                mItem.setX(lastSelectX);
                mItem.setY(lastSelectY);
            }
        }
    }

    /**
     * Finds the tapped view's word index in the background list or the foreground list; a view in
     * neither list is ignored.
     */
    private void unSelectItem(View pItem, boolean pIsBackground) {
        boolean mOldValue = false;
        int mPos = 0;

        if (pIsBackground) {
            for (int i = 0; i < mListBackgrounds.size(); i++) {
                if (mListBackgrounds.get(i) == pItem) {
                    mOldValue = true;
                    mPos = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mListItems.size(); i++) {
                if (mListItems.get(i) == pItem) {
                    mOldValue = true;
                    mPos = i;
                    break;
                }
            }
        }

        if (mOldValue) {
            unSelectItem(mPos);
        }
    }

    /**
     * Animates the foreground back to its background card's position, which is the word's bank
     * spot because both cards got the same frame. Removing it from mListItemSelected does nothing
     * if the word was not chosen. The listener then hears of the deselection, and the remaining
     * words are repacked so no gap is left.
     */
    private void unSelectItem(int pPos) {
        WordOrderTextView mViewForeground = mListItems.get(pPos);
        WordOrderTextView mViewBackground = mListBackgrounds.get(pPos);

        mViewForeground.animate().x(mViewBackground.getX()).y(mViewBackground.getY()).start();

        mListItemSelected.remove(mViewForeground);

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(false, pPos, mListItemSelected.size());
        }

        reorderSelectedItem(true);
    }

    /**
     * Rebuilds the answer rows and places each chosen word at x = the sum of the earlier words'
     * measured widths plus itemMargin, starting from 0, and y = row index * LINE_HEIGHT.
     * pIsOptimize chooses an animated move over an instant one.
     */
    private void reorderSelectedItem(boolean pIsOptimize) {
        calculateSelectedItem();

        int mStartPos = 0, mItemLine = 0, mCurrentWidth = 0, mCurrentHeight = 0;

        // With nothing chosen, nothing is placed and lastSelectX/lastSelectY keep their values;
        // actionSelectItem resets them when the next first word is chosen.
        if (mSelectedDataRow.size() == 0) {
            for (int i = 0; i < mListItemSelected.size(); i++) {
                View mSelectedItem = mListItemSelected.get(i);
                if (pIsOptimize)
                    mSelectedItem.animate().x(mCurrentWidth).y(0).start();
                else {
                    mSelectedItem.setX(mCurrentWidth);
                    mSelectedItem.setY(0);
                }

                mCurrentWidth = mCurrentWidth + itemMargin + mSelectedItem.getMeasuredWidth();
            }
        } else {
            for (int i = 0; i < mSelectedDataRow.size(); i++) {
                HashMap<String, Integer> mRowItem = mSelectedDataRow.get(i);
                mStartPos = mRowItem.get(START_POS);
                mItemLine = mRowItem.get(ITEM_LINE);
                mCurrentWidth = 0;

                for (int j = 0; j < mItemLine; j++) {
                    View mSelectedItem = mListItemSelected.get(mStartPos + j);

                    mCurrentHeight = i * LINE_HEIGHT;
                    if (pIsOptimize)
                        mSelectedItem.animate().x(mCurrentWidth).y(mCurrentHeight).start();
                    else {
                        mSelectedItem.setX(mCurrentWidth);
                        mSelectedItem.setY(mCurrentHeight);
                    }

                    // Recording the last word's spot lets actionSelectItem place the next chosen
                    // word right after it.
                    if (mStartPos + j == mListItemSelected.size() - 1) {
                        lastSelectX = mCurrentWidth;
                        lastSelectY = mCurrentHeight;
                    }

                    mCurrentWidth = mCurrentWidth + itemMargin + mSelectedItem.getMeasuredWidth();
                }
            }
        }
    }

    //Public method
    public void setSelectItem(int pPos) {
        // Marks the word at pPos as chosen without moving it or telling the listener, and ignores
        // out-of-range positions and duplicates. refreshView must follow to place the words.
        if (pPos >= 0 && pPos < mListItems.size()) {
            View mItem = mListItems.get(pPos);
            boolean isContains = false;
            for (int i = 0; i < mListItemSelected.size(); i++) {
                if (mListItemSelected.get(i) == mItem) {
                    isContains = true;
                    break;
                }
            }

            if (!isContains)
                mListItemSelected.add(mItem);
            else
                return;
        }
    }

    /**
     * pIsSelected tells whether the word is now in the answer, pPos is its index in addition order
     * (-1 for an unfound foreground tap), and pSelectedItems is the answer size after the change.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean pIsSelected, int pPos, int pSelectedItems);
    }
}
