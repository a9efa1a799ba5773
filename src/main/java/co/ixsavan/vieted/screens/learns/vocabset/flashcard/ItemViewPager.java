/*
 * Parcelable page entry holding a content string and a type tag. It travels in fragment bundles
 * from FlashCardFragment through the adapter to ItemPagerFragment.
 */
package co.ixsavan.vieted.screens.learns.vocabset.flashcard;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemViewPager implements Parcelable {
    /**
     * The three type tags are only compared by value in ItemPagerFragment's switches; any other
     * value produces no page view.
     */
    public static final int TYPE_IMAGE = 101;
    public static final int TYPE_GIF = 202;
    public static final int TYPE_VIDEO = 303;

    public String data;

    public int type;

    public ItemViewPager() {

    }

    public String getData() {
	return data;
    }

    public int getType() {
	return type;
    }

    public void setData(String data) {
	this.data = data;
    }

    public void setType(int type) {
	this.type = type;
    }

    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	// The write order here, data then type, must match the read order in the Parcel constructor,
	// or the fields come back swapped or corrupt.
	dest.writeString(this.data);
	dest.writeInt(this.type);
    }

    public ItemViewPager(Parcel in) {
	this.data = in.readString();
	this.type = in.readInt();
    }

    /**
     * The factory Android's Parcel uses to rebuild items, for example when bundle.getParcelable
     * reads one back.
     */
    public static final Parcelable.Creator<ItemViewPager> CREATOR = new Parcelable.Creator<ItemViewPager>() {
	@Override
	public ItemViewPager createFromParcel(Parcel source) {
	    return new ItemViewPager(source);
	}

	@Override
	public ItemViewPager[] newArray(int size) {
	    return new ItemViewPager[size];
	}
    };
}
