/*
 * Marker type that lets any vocabulary answer travel as a Parcelable.
 */
package co.ixsavan.vieted.entities.vocabsets.answer;

import android.os.Parcelable;

public interface IVocabsetAnswer extends Parcelable {

}
