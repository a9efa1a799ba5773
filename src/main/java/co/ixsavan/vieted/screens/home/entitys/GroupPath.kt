/*
 * Groups an optional children list under a name and part number, and toString formats both through
 * the parts string resource.
 */
package co.ixsavan.vieted.screens.home.entitys

import co.ixsavan.vieted.VietEDApp

import com.evn.elearning.R

class GroupPath(val name: String?, val part: Int, val children: ArrayList<Any>?) {

    val itemCount
        get() = children?.size ?: 0

    override fun toString(): String {
        return VietEDApp.get().getString(R.string.parts, name, part)
    }

}
