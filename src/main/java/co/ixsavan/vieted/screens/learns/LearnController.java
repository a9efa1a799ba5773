/*
 * Chooses the screen for a learning leaf by its node type and then by its video or exercise
 * subtype. It returns null for any combination it does not handle, and the pager adapter shows an
 * error screen in that case.
 */
package co.ixsavan.vieted.screens.learns;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.constants.ExerciseType;
import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.entities.constants.VideoType;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.ScoExercise;
import co.ixsavan.vieted.entities.response.getsco.ScoVideo;
import co.ixsavan.vieted.screens.learns.question.QuestionOverviewFragment;
import co.ixsavan.vieted.screens.learns.roleplay.RolePlayOverviewFragment;
import co.ixsavan.vieted.screens.learns.videos.text.TextFragment;

public class LearnController {
    /**
     * get current fragment learn
     *
     * @param leaf learn leaf
     * @return fragment
     */
    public static Fragment getCurrentFragment(ILeaf leaf, Course course) {
        // A missing leaf or course, or an ntype that NType does not recognise, yields null.
        if (leaf == null || course == null) {
            return null;
        }

        NType nType = NType.getNType(leaf.getNtype());
        if (nType == null) {
            return null;
        }

        switch (nType) {
            // Video and vocabulary-set leaves both go through the video subtype check.
            case VIDEO:
            case VOCABSET:
                return getVideoFragment(course.getIid(), leaf);
            case EXERCISE:
                return getExerciseFragment(leaf, course);
        }

        return null;
    }

    public static Fragment getExerciseFragment(@NonNull ILeaf leaf, Course course) {
        // A leaf whose class is not ScoExercise yields null even if its ntype says exercise.
        if (!(leaf instanceof ScoExercise)) {
            return null;
        }

        ExerciseType exerciseType = ((ScoExercise) leaf).getType();
        if (exerciseType == null) {
            return null;
        }

        switch (exerciseType) {
            // Dictation and role play open the same role play overview; any other exercise type
            // yields null.
            case DICTATION:
            case ROLEPLAY:
                return RolePlayOverviewFragment.newInstance(course.getIid(), leaf);
            case QUESTION:
                // Both screens receive only the course id, not the whole course.
                return QuestionOverviewFragment.Companion.newInstance(course.getIid(),leaf);

        }

        return null;
    }

    public static Fragment getVideoFragment(int courseIid, @NonNull ILeaf leaf) {
        // As with exercises, the class must match the ntype, otherwise null.
        if (!(leaf instanceof ScoVideo)) {
            return null;
        }

        VideoType videoType = ((ScoVideo) leaf).getType();
        if (videoType == null) {
            return null;
        }

        switch (videoType) {
            // video and text leaves share the text screen
            case VIDEO:
            case TEXT:
                return TextFragment.newInstance(courseIid, leaf);
        }

        return null;
    }
}
