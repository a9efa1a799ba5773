package co.ixsavan.vieted.screens.about

import android.os.Bundle
import android.view.View
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.fragments.BaseMenuFragment
import co.ixsavan.vieted.utils.AppUtils
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R
import java.util.Calendar

class AboutFragment : BaseMenuFragment(), ActionbarInfo {

    override fun getLayoutRes(): Int = R.layout.fragment_about

    override fun getActionbarTitle(): String = getString(R.string.app_name)

    override fun shouldUnlockDrawer(): Boolean = false

    override fun showsActionbarMenu(): Boolean = true

    override fun getDataFromBundle(bundle: Bundle?) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        VietEDApp.get().sendScreen("About page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<XTextView>(R.id.text4).text = getString(R.string.format_version_name, AppUtils.getVersionName())
        // The year comes from the device clock each time the view is created, so it is not fixed
        // in the strings.
        this.view!!.findViewById<XTextView>(R.id.mCopyrightView).text = getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so leaving this screen brings the menu back up.
        menuHost.openMenu()
    }

}
