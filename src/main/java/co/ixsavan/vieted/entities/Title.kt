/*
 * Mutable, parcelable heading spec: title text, font size, color, four pixel margins, part number,
 * template type and a view-more flag. Constructors taking Float margins treat them as dp and
 * convert them to pixels with the application's display density. setTplType and setViewMore return
 * this, so they can be chained after construction. The Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package co.ixsavan.vieted.entities

import android.os.Parcel
import android.os.Parcelable
import co.ixsavan.vieted.VietEDApp
import com.evn.elearning.R

open class Title : Parcelable {

    var title: String? = null
        set(value) {
            field = value
        }
    /**
     * Used as the font size unless a constructor supplies one.
     */
    var fontSize: Int = 24
    var color: Int = 0
    var marginTop: Int = 0
    var marginBottom: Int = 0
    var marginLeft: Int = 0
    var marginRight: Int = 0

    var part = 0

    var tplType: String? = null

    var isViewMore: Boolean = false

    constructor()

    constructor(`in`: Parcel) {
        title = `in`.readString()
        fontSize = `in`.readInt()
        color = `in`.readInt()
        marginTop = `in`.readInt()
        marginBottom = `in`.readInt()
        marginLeft = `in`.readInt()
        marginRight = `in`.readInt()
        part = `in`.readInt()
        tplType = `in`.readString()
        // The boolean travels as one byte: 1 for true, 0 for false.
        isViewMore = `in`.readByte().toInt() != 0
    }

    constructor(title: String) {
        this.title = title
    }

    constructor(title: String, fontSize: Int) {
        this.title = title
        this.fontSize = fontSize
    }

    constructor(title: String, marginTop: Float, marginBottom: Float) {
        this.title = title
        this.marginTop = convertDipToPixels(marginTop)
        this.marginBottom = convertDipToPixels(marginBottom)
    }

    constructor(title: String, fontSize: Int, marginTop: Float, marginBottom: Float) {
        this.title = title
        this.fontSize = fontSize
        this.marginTop = convertDipToPixels(marginTop)
        this.marginBottom = convertDipToPixels(marginBottom)
    }

    override fun toString(): String {
        // Formats the parts string resource with title and part, so it needs the application
        // instance from VietEDApp.get().
        return VietEDApp.get().getString(R.string.parts, title, part)
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(fontSize)
        dest.writeInt(color)
        dest.writeInt(marginTop)
        dest.writeInt(marginBottom)
        dest.writeInt(marginLeft)
        dest.writeInt(marginRight)
        dest.writeInt(part)
        dest.writeString(tplType)
        dest.writeByte((if (isViewMore) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The JVM name differs so this does not clash with the property's generated setTplType setter;
     * Kotlin callers still write setTplType.
     */
    @JvmName("setTplType_2")
    fun setTplType(tplType: String?): Title {
        this.tplType = tplType
        return this
    }


    @JvmName("setViewMore_2")
    fun setViewMore(viewMore: Boolean): Title {
        isViewMore = viewMore
        return this
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }

        /**
         * Multiplies by density and truncates toward zero: 5f dp at density 1.5 gives 7.5, stored
         * as 7 pixels.
         */
        fun convertDipToPixels(dips: Float): Int {
            val density = VietEDApp.get().resources.displayMetrics.density
            return (dips * density).toInt()
        }
    }
}
