/*
 * Persists, per course, the id of the last opened lecture leaf in a shared-preferences file named
 * course_leaf, using the course id as text for the key.
 */
package co.ixsavan.vieted.screens.course;

import android.content.Context;

import com.ntq.utils.BasePrefers;

public class LectureUtils {
    public static final String COURSE_LEAF_NAME = "course_leaf";

    /**
     * Returns -1 when nothing was saved for the course; for example, courseId 7 reads key "7".
     */
    public static int getCurrentLeaf(Context context, int courseId) {
        return new BasePrefers(context) {
            @Override
            public String getPreferenceName() {
                return COURSE_LEAF_NAME;
            }
        }.getSharedPreference().getInt(String.valueOf(courseId), -1);
    }

    public static void saveCurrentLeaf(Context context, int courseId, int leafId) {
        new BasePrefers(context) {
            @Override
            public String getPreferenceName() {
                return COURSE_LEAF_NAME;
            }
        }.getSharedPreference().edit().putInt(String.valueOf(courseId), leafId).apply();
    }
}
