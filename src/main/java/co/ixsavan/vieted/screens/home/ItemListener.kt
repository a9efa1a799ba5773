/*
 * Receives the tapped path and its child index within its group.
 */
package co.ixsavan.vieted.screens.home

import co.ixsavan.vieted.entities.Path

interface ItemListener {
    fun onClick(path: Path?, position: Int)
}
