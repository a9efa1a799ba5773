/*
 * Swaps fragments into a single container view through a FragmentManager, and keeps a back stack
 * for going back or popping to a named entry. Subclasses decide through canGoBack and canPopToTag
 * whether those operations are allowed. destroy drops the manager, and every later call then does
 * nothing because each method checks for null first. showPage names back-stack entries after the
 * current time, and goTag pops using such a name.
 */
package co.ixsavan.vieted.navigationmanager

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.evn.elearning.R

import java.util.Calendar

abstract class NavigationController(protected var mFragmentManager: FragmentManager?,
                                    @param:IdRes protected var mContentLayout: Int) : INavigationController {

    fun getFragmentManager(): FragmentManager? {
        return mFragmentManager
    }

    abstract fun canGoBack(): Boolean

    abstract fun canPopToTag(): Boolean

    override fun destroy() {
        mFragmentManager = null
    }

    /**
     * Returns whatever fragment currently fills mContentLayout, or null once destroy has run.
     */
    override fun getActive(): Fragment? {
        return if (mFragmentManager != null) {
            mFragmentManager!!.findFragmentById(mContentLayout)
        } else null
    }

    /**
     * popBackStack only queues the pop, so the findFragmentById that follows still sees the
     * fragment shown before the pop. That fragment is then removed in a separate transaction. The
     * method returns true whenever a transaction could be started, even if no fragment was
     * removed.
     */
    override fun goBack(): Boolean {
        if (!canGoBack()) {
            return false
        }
        if (mFragmentManager != null) {
            mFragmentManager!!.popBackStack()
        }
        if (mFragmentManager != null) {
            val fragmentTransaction = mFragmentManager!!.beginTransaction()
            if (fragmentTransaction != null) {
                val currentFragment = mFragmentManager!!.findFragmentById(mContentLayout)
                if (currentFragment != null) {
                    fragmentTransaction.remove(currentFragment)
                    fragmentTransaction.commit()
                }

                return true
            }
        }

        return false
    }

    /**
     * With POP_BACK_STACK_INCLUSIVE, the entry named by tag is popped as well as everything above
     * it.
     */
    override fun goTag(tag: String) {
        if (!canPopToTag()) {
            return
        }
        if (mFragmentManager != null) {
            mFragmentManager!!.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun showPage(fragment: Fragment?, isAnimation: Boolean, isAddToBackStack: Boolean) {
        if (fragment == null) {
            return
        }
        if (mFragmentManager != null) {

            val fragmentTransaction = mFragmentManager!!.beginTransaction()
            if (fragmentTransaction != null) {

                if (isAnimation) {
                    // The four arguments are the enter, exit, pop-enter and pop-exit animations,
                    // in that order.
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_enter,
                            R.anim.fragment_exit,
                            R.anim.fragment_pop_enter,
                            R.anim.fragment_pop_exit)
                }

                fragmentTransaction.replace(mContentLayout, fragment)

                if (isAddToBackStack) {
                    // The entry name comes from Date.toString, which has one-second resolution, so
                    // two pages added within the same second share a name.
                    val date = Calendar.getInstance()
                    val time = date.time.toString()
                    fragmentTransaction.addToBackStack(time)
                }

                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Unlike showPage, this skips the null check on the fragment, uses the opposite enter and exit
     * animations while keeping the same pop animations, and does not give the back-stack entry a
     * time-based name.
     */
    override fun showPageOpposite(fragment: Fragment, isAnimation: Boolean, isAddToBackStack: Boolean) {
        if (mFragmentManager != null) {

            val fragmentTransaction = mFragmentManager!!.beginTransaction()
            if (fragmentTransaction != null) {

                if (isAnimation) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_enter_opposite,
                            R.anim.fragment_exit_opposite,
                            R.anim.fragment_pop_enter,
                            R.anim.fragment_pop_exit)
                }

                fragmentTransaction.replace(mContentLayout, fragment)

                if (isAddToBackStack) {
                    fragmentTransaction.addToBackStack("")
                }

                fragmentTransaction.commit()
            }

        }
    }

    /**
     * Shorthand that always animates and adds the page to the back stack.
     */
    fun showPage(fragment: Fragment) {
        showPage(fragment, true, true)
    }
}
