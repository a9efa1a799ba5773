/*
 * Maps progress thresholds to color resources. For example, p=80 gives color_primary_1, p=40 gives
 * color_orange, p=0 gives color_gray_13, and a negative p falls through to color_primary.
 */
@file:JvmName("ItemViewKt")

package co.ixsavan.vieted.screens.home.items

import android.annotation.SuppressLint

import co.ixsavan.vieted.entities.Path

import com.evn.elearning.R

// Picks the progress color resource from the completion percentage.
@SuppressLint("ResourceAsColor")
fun color(path: Path): Int {
    val p = path.p
    return when {
        p >= 80 -> R.color.color_primary_1
        p > 0 -> R.color.color_orange
        p == 0 -> R.color.color_gray_13
        else -> R.color.color_primary
    }
}
