/*
 * Holds a named list of children, with null children counted as zero items.
 */
package co.ixsavan.vieted.screens.home.lotus

class GeneralGroup(val name: String?, val children: List<Any>?) {
    override fun toString(): String {
        return name ?: ""
    }

    fun getItemCount(): Int {
        return children?.size ?: 0
    }
}
