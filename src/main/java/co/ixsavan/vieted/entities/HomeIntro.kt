/*
 * Immutable parcelable intro item holding an int picture value, a name, a detail text and a video
 * id. The Parcel constructor reads the fields back in the exact order writeToParcel writes them.
 */
package co.ixsavan.vieted.entities

import android.os.Parcel
import android.os.Parcelable

class HomeIntro: Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    val picture: Int
    val name: String?
    val deltail: String?
    val videoId: String

    constructor(picture: Int, name: String?, deltail: String?, videoId: String) {
        this.picture = picture
        this.name = name
        this.deltail = deltail
        this.videoId = videoId
    }

    /**
     * The write order (int, then three strings) must match the read order in the Parcel
     * constructor, or fields shift into each other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(picture)
        writeString(name)
        writeString(deltail)
        writeString(videoId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeIntro> = object : Parcelable.Creator<HomeIntro> {
            override fun createFromParcel(source: Parcel): HomeIntro = HomeIntro(source)
            override fun newArray(size: Int): Array<HomeIntro?> = arrayOfNulls(size)
        }
    }
}
