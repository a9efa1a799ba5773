/*
 * Inflates the home header with challenge, learn and pay buttons and forwards taps to an
 * OnHomeTabBarListener after playing the click sound. The init block runs after whichever
 * constructor is used, so all three get the same layout and click wiring.
 */
package co.ixsavan.vieted.screens.home.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.widgets.OnHomeTabBarListener

import com.evn.elearning.R

/**
 * Home header bar with the challenge, learn and pay buttons.
 */
class XHomeTabBar: RelativeLayout, View.OnClickListener {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.include_view_home_item_header, this)
        setBackgroundColor(Color.TRANSPARENT)

        findViewById<View>(R.id.challenge).setOnClickListener(this)
        findViewById<View>(R.id.learn).setOnClickListener(this)
        findViewById<View>(R.id.pay).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // With no listener the tap is dropped before the sound plays.
        if (mListener == null) return
        SoundController.get().play()
        // The pay button has no branch here, so a tap on it only plays the sound.
        when (v.id) {
            R.id.challenge -> mListener!!.onPracticeSpeak(v)
            R.id.learn -> mListener!!.onLearnOnline()
        }
    }

    var mListener: OnHomeTabBarListener? = null
    fun setListener(listener: OnHomeTabBarListener) {
        mListener = listener
    }
}
