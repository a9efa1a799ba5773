package co.ixsavan.vieted.widgets.keybroad

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import co.ixsavan.vieted.widgets.EditTextKeyBroadView
import com.evn.elearning.R
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections

/**
 * Lays out letter keys in a grid of COLUMN slots per row. The first row ends with a delete key,
 * and the last row has four letter keys, a space key spanning two slots and an enter key.
 * currentItem is the shared index into mKeyList that the addRow methods advance in order.
 */
class KeyboardView : FrameLayout {
    /**
     * Gap in pixels between keys, both horizontally and vertically; set once in init.
     */
    private var marginItem: Int = 0

    /**
     * Key width in pixels, computed in onSizeChanged; it is still 0 when keys are first added, so
     * onLayout rewrites each child's width.
     */
    internal var widthItem: Float = 0.toFloat()
    internal var heightItem: Int = 0

    /**
     * Number of key rows (2 or 3) chosen by createDataView; it stays 0 until display runs with
     * enough characters.
     */
    internal var rowNumber: Int = 0
    /**
     * Index into mKeyList for the next key; each addRow method continues from where the previous
     * one stopped, including the slot taken by the delete key.
     */
    internal var currentItem: Int = 0

    companion object{
        private  var COLUMN = 7
    }


    private var mEditTextView: EditTextKeyBroadView? = null

    private var mKeyList: ArrayList<String>? = null
    private var mOnDoneListener: OnDoneListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }


    /**
     * Builds the rows in order: first, then rowNumber - 2 middle rows, then last. With rowNumber 0
     * or 2 only the first and last rows are added.
     */
    private fun addKeyView() {
        currentItem = 0
        addRowFirst()
        if (rowNumber > 2) {
            for (i in 1..rowNumber - 2) {
                addRowText()
            }
            addRowLast()
        } else {
            addRowLast()
        }
    }

    private fun addRowFirst() {
        if (mKeyList == null || mKeyList!!.size == 0)
            return
        currentItem = 0
        // Fills slots 0 to COLUMN - 2 with letters; slots past the end of the list get a key with
        // no text.
        while (currentItem < COLUMN - 1) {
            val textView = KeyTextView(context, mKeyListener)
            if (currentItem <= mKeyList!!.size - 1)
                textView.text = mKeyList!![currentItem]
            addView(textView, FrameLayout.LayoutParams(widthItem.toInt(), heightItem))
            currentItem++
        }

        val view = KeyImageView(context, mKeyListener)
        view.display(R.drawable.ic_delete_char)
        view.layoutParams = FrameLayout.LayoutParams(widthItem.toInt(), heightItem);
        addView(view)
        // Skips the list index under the delete key, which is why randomChar puts a " "
        // placeholder at index 6.
        currentItem++
    }

    private fun addRowLast() {
        if (mKeyList == null || mKeyList!!.size == 0)
            return

        // The last row holds COLUMN - 3 letter keys; the remaining three slots are covered by the
        // space key (two slots) and the enter key.
        for (i in 0 until COLUMN - 3) {
            val textView = KeyTextView(context, this.mKeyListener)
            if (mKeyList!!.size > currentItem) textView.text = mKeyList!![currentItem]
            addView(textView, FrameLayout.LayoutParams(widthItem.toInt(), heightItem))
            currentItem++
        }

        var view = KeyImageView(context, mKeyListener)
        var lp = FrameLayout.LayoutParams(widthItem.toInt(), heightItem)
        view.display(R.drawable.ic_space_char)
        view.layoutParams = lp
        this.addView(view)

        view = KeyImageView(context, this.mKeyListener)
        view.display(R.drawable.ic_key_enter)
        addView(view, FrameLayout.LayoutParams(widthItem.toInt(), heightItem))
        // Only one increment for both image keys, so currentItem ends one past the last letter
        // index plus one.
        currentItem++
    }

    private fun addRowText() {
        if (mKeyList == null || mKeyList!!.size == 0) return
        for (i in 0 until  COLUMN) {
            val textView = KeyTextView(context, this.mKeyListener)
            if (mKeyList!!.size > currentItem) textView.text = mKeyList!![currentItem]
            addView(textView, FrameLayout.LayoutParams(widthItem.toInt(), heightItem))
            currentItem++
        }
    }

    /**
     * Picks the grid size from the distinct character count. Fewer than 11 gives 2 rows (6 + 4
     * letters plus the placeholder), and fewer than 18 gives 3 rows (6 + 7 + 4 plus the
     * placeholder). With 18 or more, rowNumber keeps its previous value and no padding is asked
     * for.
     */
    private fun createDataView() {
        val number = mKeyList!!.size
        var countCharEmpty = 0
        if (number < 11) {
            countCharEmpty = 11 - number
            rowNumber = 2
        } else if (number < 18) {
            countCharEmpty = 18 - number
            rowNumber = 3
        }

        randomChar(countCharEmpty)
    }


    /**
     * Edits the bound EditTextKeyBroadView at its cursor; setupForView must have been called first
     * or the !! dereferences throw.
     */
    private val mKeyListener = object : KeyListener {


        override fun onKey(s: String) {
            val strBuilder = StringBuilder(mEditTextView!!.getText())
            val start = mEditTextView!!.getSelectionStart()

            // The special keys are told apart only by the strings "delete", "enter" and "space";
            // any other string is inserted as text.
            if ("delete" == s) {
                doDeletePressed(mEditTextView, strBuilder, start)

            } else if ("enter" == s) {
                if (mOnDoneListener != null) {
                    mOnDoneListener!!.onDone()
                }

            } else {
                if ("space" == s) {
                    strBuilder.insert(start, " ")
                } else {
                    if (strBuilder.length == 0) {
                        strBuilder.append(s)
                    } else {
                        strBuilder.insert(start, s)
                    }
                }

                mEditTextView!!.setFocusableInTouchMode(true)
                mEditTextView!!.setFocusable(true)
                mEditTextView!!.setCursorVisible(true)
                mEditTextView!!.setText(strBuilder.toString())
                // Moves the cursor one step after the insert, or to the end when it was at or near
                // the end. For example, "ab" with start 0 and "x" gives "xab" with the cursor at
                // 1.
                mEditTextView!!.setSelection(if (start >= strBuilder.length - 1) strBuilder.length else start + 1)
            }
        }
    }

    /**
     * With no selection, it removes the character before the cursor ("abc", cursor 2 becomes "ac",
     * cursor 1) and does nothing at position 0. With a selection, it removes the selected range
     * and puts the cursor at its start.
     */
    fun doDeletePressed(editText: EditText?, strBuilder: StringBuilder, start: Int) {
        if (editText!!.getSelectionEnd() == start) {
            if (strBuilder.length > 0) {
                val index = start - 1
                if (index >= 0 && index < strBuilder.length) {
                    strBuilder.delete(index, start)
                    editText.setText(strBuilder.toString())
                    editText.setSelection(index)
                }
            }
        } else {
            strBuilder.delete(start, editText.getSelectionEnd())
            editText.setText(strBuilder.toString())
            editText.setSelection(start)
        }
    }


    /**
     * Key height is four times the common_10dp dimension; only width depends on the view size.
     */
    private fun init() {
        marginItem = resources.getDimensionPixelSize(R.dimen.dimen_5dp)
        heightItem = resources.getDimensionPixelSize(R.dimen.common_10dp) * 4
    }


    // Pads the key list with random letters that are not in it yet, then sorts it
    private fun randomChar(numberMax: Int) {
        // Returns before sorting or adding the placeholder when no padding is needed, so in that
        // case the key order stays as the HashSet gave it.
        if (numberMax <= 0 || mKeyList == null) return

        // Candidate letters are the lowercase a to z minus those already on the keyboard, so
        // padding never duplicates a key.
        val fullChars = ArrayList<String>()
        for (i in 'a'.toInt()..'z'.toInt()) {
            val c = i.toChar()
            fullChars.add(c.toString())
        }

        for (s in mKeyList!!) {
            fullChars.remove(s)
        }

        var random: SecureRandom? = null
        try {
            random = SecureRandom.getInstance("dsfsdf")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            random = SecureRandom()
        }

        if (fullChars.size > 0) {
            // Adds numberMax - 1 letters, each drawn and then removed from the candidates. For
            // example, 5 characters give numberMax 6 and 5 added letters, so 10 entries before the
            // placeholder.
            for (i in 0 until numberMax - 1) {
                val next = random!!.nextInt(fullChars.size)

                    mKeyList!!.add(fullChars[next])
                fullChars.removeAt(next)
            }
        }

        Collections.sort<String>(mKeyList!!)
        // The " " at index 6 lines up with the list index that addRowFirst skips for the delete
        // key, making 11 or 18 entries in total.
        if (mKeyList!!.size > 6)
            mKeyList!!.add(6, " ")

    }

    fun display(content: String) {
        // Old keys are removed first; on empty content the view stays empty, while mKeyList and
        // rowNumber keep their old values.
        removeAllViews()
        if (TextUtils.isEmpty(content)) return

        if (mKeyList == null) {
            mKeyList = ArrayList<String>()
        } else {
            mKeyList!!.clear()
        }


        val characters = content.toCharArray()
        // The set drops spaces and duplicate characters, so each distinct character gets one key.
        val set = HashSet<String>()
        for (character in characters) {
            if (' '.toInt() != character.toInt())
                set.add(character.toString())
        }

        for (s in set) {
            mKeyList!!.add(s)
        }
        createDataView()
        addKeyView()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // for row key text view
        for (i in 0 until rowNumber - 1) {
            for (j in 0 until COLUMN) {
                val view = getChildAt(i * COLUMN + j)

                if (null != view) {
                    // Update view size
                    val lParam = view.layoutParams as FrameLayout.LayoutParams
                    lParam.width = widthItem.toInt()
                    view.layoutParams = lParam

                    var l: Int
                    var t: Int
                    var r: Int
                    var b: Int
                    l = ((marginItem + widthItem) * j).toInt()
                    t = i * heightItem + (i + 1) * marginItem
                    r = ((j + 1) * widthItem + j * marginItem).toInt()
                    b = (i + 1) * (heightItem + marginItem)

                    view.layout(l, t, r, b)
                }
            }
        }

        // for row key text bottom view
        val i = rowNumber - 1
        // Children i * COLUMN + 0..3 of the last row are its four letter keys.
        for (j in 0..3) {
            val view = getChildAt(i * COLUMN + j)
            if (null != view) {
                // Update view size
                val lParam = view.layoutParams as FrameLayout.LayoutParams
                lParam.width = Math.round(widthItem)
                view.layoutParams = lParam

                var l: Int
                var t: Int
                var r: Int
                var b: Int
                l = j * (marginItem + widthItem).toInt()
                t = i * heightItem + (i + 1) * marginItem
                r = ((j + 1) * widthItem + j * marginItem).toInt()
                b = (i + 1) * (heightItem + marginItem)


                view.layout(l, t, r, b)
            }
        }

        // for key bottom space view
        val spaceView = getChildAt(childCount - 2) ?: return
        // Update view size
        var lPParam = spaceView.layoutParams as FrameLayout.LayoutParams
        lPParam.width = widthItem.toInt()
        spaceView.layoutParams = lPParam

        var l: Int
        var t: Int
        var r: Int
        var b: Int
        l = (4 * widthItem + marginItem * 4).toInt()
        t = rowNumber * marginItem + (rowNumber - 1) * heightItem
        r = (width - widthItem - marginItem).toInt()
        b = rowNumber * (marginItem + heightItem)

        spaceView.layout(l, t, r, b)


        // for key bottom enter view
        val enterView = getChildAt(childCount - 1) ?: return
        // Update view size
        lPParam = enterView.layoutParams as FrameLayout.LayoutParams
        lPParam.width = widthItem.toInt()
        enterView.layoutParams = lPParam

        l = (6 * widthItem + marginItem * 6).toInt()
        t = rowNumber * marginItem + (rowNumber - 1) * heightItem
        r = width
        b = rowNumber * (marginItem + heightItem)

        enterView.layout(l, t, r, b)

    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is one key height plus one margin per row, so 2 rows with height 40 and margin 5
        // measure 90.
        setMeasuredDimension(widthMeasureSpec, (heightItem + marginItem) * rowNumber)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Splits the width into 7 columns with 6 gaps using integer division. For example, width
        // 720 and margin 10 give (720 - 60) / 7 = 94.
        widthItem = ((width - marginItem * 6) / 7).toFloat()
    }

    /**
     * Binds the target field and the enter-key callback that mKeyListener uses.
     */
    fun setupForView(editText: EditTextKeyBroadView, doneListener: OnDoneListener) {
        mEditTextView = editText
        mOnDoneListener = doneListener
    }


    interface OnDoneListener {
        fun onDone()
    }
}
