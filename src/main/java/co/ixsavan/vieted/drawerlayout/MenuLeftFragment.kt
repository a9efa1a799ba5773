/*
 * Side drawer menu whose eight entries share one click handler, plus a header showing the
 * signed-in user's name and avatar. The user held by SessionManager is the shared state that
 * decides both the header content and whether the last entry reads log in or log out. Once a
 * navigation manager is set, each click either switches the tab of the active HomePageFragment,
 * opens an AboutFragment, or starts login or sign-out, and then closes the menu. Sign-out is
 * confirmed through a popup in the child fragment manager. Its callback clears preferences and
 * session, refreshes this menu and the active page, then opens login.
 */
package co.ixsavan.vieted.drawerlayout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.ixsavan.vieted.fragments.PopupFragment
import co.ixsavan.vieted.fragments.UpdateCallback
import co.ixsavan.vieted.imageloader.ImageUtils
import co.ixsavan.vieted.screens.about.AboutFragment
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.SessionManager
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.views.CircleImageView
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R
import com.ntq.fragments.NFragment

class MenuLeftFragment : NFragment(), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.menu_left
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Raises the menu above its sibling views in the parent so it is drawn over the page
        // content.
        view.bringToFront()

        // All eight entries use this fragment as listener, and onClick tells them apart by view
        // id.
        requireView().findViewById<XTextView>(R.id.home).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.learning).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.personal).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.reference).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.completed).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.not_completed).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.about).setOnClickListener(this)
        requireView().findViewById<XTextView>(R.id.sign_in).setOnClickListener(this)

        displayUser()
    }

    /**
     * update name and title menu
     */
    fun update() {
        // The label follows the session: log_out while user data exists, log_in otherwise, so call
        // this after the session changes.
        requireView().findViewById<XTextView>(R.id.sign_in).setText(
            if (SessionManager.getInstance().getUserData() != null)
                R.string.log_out
            else
                R.string.log_in
        )
        displayUser()
    }

    /**
     * With a user, the name is shown and the same avatar fills both the round avatar and the
     * larger picture. Without one, the name is removed from layout (GONE) and both images fall
     * back to ic_load_fail.
     */
    private fun displayUser() {
        val userData = SessionManager.getInstance().getUserData()
        if (userData != null) {
            val txtName = requireView().findViewById<XTextView>(R.id.name)
            txtName.text = Text.getUsername(userData)
            txtName.visibility = View.VISIBLE
            ImageUtils.displayAvatar(
                requireView().findViewById<CircleImageView>(R.id.avatar),
                userData.avatar
            )

            ImageUtils.displayAvatar(
                requireView().findViewById<ImageView>(R.id.picture),
                userData.avatar
            )

        } else {
            requireView().findViewById<XTextView>(R.id.name).visibility = View.GONE
            requireView().findViewById<CircleImageView>(R.id.avatar).setImageResource(R.drawable.ic_load_fail)
            requireView().findViewById<ImageView>(R.id.picture).setImageResource(R.drawable.ic_load_fail)
        }
    }

    override fun onClick(v: View) {
        // Without a navigation manager nothing can be switched or closed, so the click is dropped.
        if (mNavigationManager == null) {
            return
        }

        val activePage = mNavigationManager.activePage
        var page: AboutFragment? = null

        // Holds the home tab index, 0 to 5, or -1 for no tab switch; for example the completed
        // entry sets 4, giving setPage(4).
        var lastIndexOf = -1
        when (v.id) {
            R.id.home -> lastIndexOf = 0
            R.id.learning -> lastIndexOf = 1
            R.id.personal -> lastIndexOf = 2
            R.id.reference -> lastIndexOf = 3
            R.id.completed -> lastIndexOf = 4
            R.id.not_completed -> lastIndexOf = 5
            // Skips creating a page when AboutFragment is already active, so page stays null and
            // the menu just closes.
            R.id.about -> if (activePage !is AboutFragment) page = AboutFragment()
            R.id.sign_in -> {
                if (SessionManager.getInstance().getUserData() == null) {
                    openLogin()
                } else {
                    confirmSignOut()
                }
            }
        }

        // The tab switch applies only when the active page is a HomePageFragment; otherwise it is
        // ignored and the menu still closes.
        if (lastIndexOf >= 0) {
            (activePage as? HomePageFragment)?.setPage(lastIndexOf)
        }

        if (page != null) {
            mNavigationManager.showPageAndCloseMenu(page)
        } else {
            mNavigationManager.closeMenu()
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onPopupCallback(requestCode: Int, isLeft: Boolean, isRight: Boolean) {
        super.onPopupCallback(requestCode, isLeft, isRight)
        // Only a popup result with isRight set leads to sign-out; any other result leaves the
        // session untouched.
        if (isRight) {
            signOut()
        }
    }

    /**
     * Stored data and the session are cleared before update(), so the menu reads a null user and
     * shows log_in with the fallback images.
     */
    private fun signOut() {
        //remove data
        AppPrefers.getInstance().signIn = false
        AppPrefers.getInstance().saveUserData(null)
        AppPrefers.getInstance().saveSocialData("", "")
        SessionManager.getInstance().setUserData(null)

        //update
        update()

        //update current page
        val activePage = mNavigationManager.activePage
        // Lets the visible page react to the cleared user through USER_CHANGED.
        if (activePage is UpdateCallback) {
            (activePage as UpdateCallback).onUpdating(UpdateCallback.USER_CHANGED)
        }

        openLogin()
    }

    private fun confirmSignOut() {
        // A fragment that is not attached cannot use childFragmentManager, so the request is
        // ignored.
        if (!isAdded) return
        // The "confirm" tag check stops repeated taps from stacking a second confirmation popup.
        if (childFragmentManager.findFragmentByTag("confirm") != null) return
        val popup = PopupFragment()
            .addButtonName(R.string.yes, false)
            .addButtonName(R.string.no, true)
            .addMessage(R.string.confirm_logout)
        popup.show(childFragmentManager, "confirm")
    }

}
