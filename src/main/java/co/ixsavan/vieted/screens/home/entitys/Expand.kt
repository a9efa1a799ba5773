/*
 * Holds one expanded position shared by the whole process. get() creates it on first use and loads
 * the value from private shared preferences, defaulting to 0. Setting positionExpand changes
 * memory only, and destroy() writes the value back.
 */
package co.ixsavan.vieted.screens.home.entitys

import android.content.Context

import co.ixsavan.vieted.VietEDApp

// Keeps the expanded position in shared preferences across sessions.
class Expand {

    /**
     * Stays -1 only until get() loads the stored value.
     */
    private var position: Int = -1

    var positionExpand: Int
        get() = position
        set(position) {
            this.position = position
        }

    fun destroy() {
        mPreferences.edit().putInt(EXPAND, position).apply()
    }

    companion object {

        private var sExpand: Expand? = null
        private var EXPAND = "expand"
        private val mPreferences = VietEDApp.get().getSharedPreferences(EXPAND, Context.MODE_PRIVATE)

        fun get(): Expand {
            if (sExpand == null) {
                sExpand = Expand()
                sExpand?.positionExpand = mPreferences.getInt(EXPAND, 0)
            }
            return sExpand!!
        }
    }


}
