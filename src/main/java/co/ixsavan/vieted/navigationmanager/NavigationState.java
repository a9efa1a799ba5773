/*
 * Parcelable pair of a placeholder view id and a back-stack entry name; the one-argument
 * constructor makes up a random name for NavigationManager's transactions.
 */
package co.ixsavan.vieted.navigationmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.SecureRandom;

public class NavigationState implements Parcelable {
    public String backStackName;
    public int placeholder;

    public NavigationState(int placeholder, String backStackName) {
        this.placeholder   = placeholder;
        this.backStackName = backStackName;
    }

    public NavigationState(int placeHolder) {
        // The random int is multiplied by Integer.MAX_VALUE in int arithmetic, which wraps: 1
        // gives 2147483647, while 2 gives -2.
        this(placeHolder, Integer.toString((new SecureRandom()).nextInt() * Integer.MAX_VALUE));
    }

    /**
     * Reads the fields in the order writeToParcel writes them: placeholder first, then
     * backStackName.
     */
    public NavigationState(Parcel in) {
        placeholder   = in.readInt();
        backStackName = in.readString();
    }

    public static final Creator<NavigationState> CREATOR = new Creator<NavigationState>() {
        @Override
        public NavigationState createFromParcel(Parcel in) {
            return new NavigationState(in);
        }

        @Override
        public NavigationState[] newArray(int size) {
            return new NavigationState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(placeholder);
        dest.writeString(backStackName);
    }
}
