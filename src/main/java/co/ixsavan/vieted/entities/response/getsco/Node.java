package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcelable;

/**
 * This interface stores all methods that need to be implemented if you want to
 * create your own class to put in the syllabus tree.
 */
public interface Node extends Parcelable {
    String getContent();
    int getIid();
    String getName();
    String getNameMobile();
    String getNtype();
    /**
     * Both implementations shown here report negative stored progress as 0.
     */
    int getProgress();
    void setProgress(int progress);
    boolean isSelected();
    void setSelected(boolean selected);
    String getDuration();
}
