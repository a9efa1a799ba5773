/*
 * Shows one answer as a row that starts a system drag when touched and swaps places with another
 * answer when dropped on it. The swap is done by the ItemAnswerDragListener attached to each
 * instance. The dragged view is the drag's local state and stays hidden while its shadow moves;
 * the listener moves it into place and shows it again when the drag ends. After checking, callers
 * can mark the row right or wrong, which shows the id label and colors the row, or call
 * disableDragDrop to stop new drags.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.entities.questions.AnswerAsHint

import com.evn.elearning.R

/**
 * Looks the child up on every access, so these work only after init has inflated the layout.
 */
private val ItemAnswerDragView.answer_text get() = findViewById<android.widget.TextView>(R.id.answer_text)
private val ItemAnswerDragView.answer_id get() = findViewById<android.widget.TextView>(R.id.answer_id)

class ItemAnswerDragView(context: Context): RelativeLayout(context){

    /** YOU MUST SET */
    var itemAnswerDragViewList: ArrayList<ItemAnswerDragView>? = null

    // Setting a pair also shows its content in the answer text. Pair equality is how the listener
    // finds this view in the shared list.
    var pair: AnswerAsHint.Pair? = null
        set(value) {
            field = value
            answer_text.text = field?.content
        }
    private var pY = 0f
    var mCurrentAnswerDragView: View? = null

    // On press, the view passes itself as local state so drop handlers can identify it, then hides
    // so only the shadow is seen. Lifting the finger shows it again, and the listener always
    // returns true to consume the touch.
    private val mOnTouchListener = View.OnTouchListener { view, event ->

        if (event.action == MotionEvent.ACTION_DOWN) {

            val dragShadowBuilder = DragDropShadowBuilder(view)
            view.startDrag(null, dragShadowBuilder, view, 0)
            view.visibility = View.INVISIBLE

            mCurrentAnswerDragView = view
        }

        if (event.action == MotionEvent.ACTION_UP) {

            view.visibility = View.VISIBLE

            mCurrentAnswerDragView = view
        }
        true
    }

    private val mDragDropListener = object : ItemAnswerDragListener.OnDragDropListener {
        override fun onFinish() {
        }
    }

    init {
        // Inflates into this view, so answer_text and answer_id resolve only after this line. The
        // id label stays hidden until a pass or fail status is shown.
        View.inflate(context, R.layout.layout_item_answer_drag, this)
        answer_id.visibility = View.GONE
        minimumHeight = resources.getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)
        answer_text.minHeight = resources.getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)
        setOnDragListener(ItemAnswerDragListener(mDragDropListener))
        setOnTouchListener(mOnTouchListener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        pY = y
    }

    fun refreshView() {
        post {
            visibility = View.VISIBLE
        }
    }

    // Removing the touch listener stops new drags. The drag listener stays, so the view can still
    // receive drops.
    fun disableDragDrop() {
        setOnTouchListener(null)
    }


    // Applies the background to both children instead of to this layout, so the listener's
    // highlights color the visible text and label.
    override fun setBackgroundResource(resid: Int) {
        answer_text.setBackgroundResource(resid)
        answer_id.setBackgroundResource(resid)
    }

    fun displayPassStatus() {
        answer_text.minHeight = resources
                .getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)

        answer_text.setBackgroundResource(R.drawable.bg_matching_pair_answer_true)
        answer_id.setBackgroundResource(R.drawable.bg_matching_pair_answer_true)
        answer_id.visibility = View.VISIBLE

        answer_id.setTextColor(Color.WHITE)
        answer_text.setTextColor(Color.WHITE)
    }

    fun displayNotPassStatus() {
        answer_text.minHeight = resources
                .getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)

        answer_text.setBackgroundResource(R.drawable.bg_matching_pair_answer_false)
        answer_id.setBackgroundResource(R.drawable.bg_matching_pair_answer_false)
        answer_id.visibility = View.VISIBLE

        answer_id.setTextColor(Color.WHITE)
        answer_text.setTextColor(Color.WHITE)
    }

    // Animates translationY over 500 ms; translationY adds to the position set through y.
    fun animation(fromY: Float, toY: Float) {
        ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, toY).setDuration(500).start()
    }

    // Drawable resource ids for the default and hover backgrounds that the listener applies.
    companion object {
        @JvmField
        val COLOR_DEFAULT = R.drawable.bg_matching_pair_default

        @JvmField
        val COLOR_GREEN = R.drawable.bg_matching_pair_question
    }
}
