/*
 * Maps a syllabus Node to the colour and icon resources that LectureView uses. Colour follows the
 * node's progress. The icon depends on lock and price, the percentage and the concrete node type
 * with its video or exercise kind.
 */
@file:JvmName("LectureViewKt")

package co.ixsavan.vieted.screens.syllabus

import co.ixsavan.vieted.entities.constants.ExerciseType
import co.ixsavan.vieted.entities.constants.VideoType
import co.ixsavan.vieted.entities.response.getsco.IPrice
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.entities.response.getsco.ScoExercise
import co.ixsavan.vieted.entities.response.getsco.ScoVideo
import co.ixsavan.vieted.entities.response.getsco.ScoVocabSet

import com.evn.elearning.R

/**
 * Thresholds are exclusive. Progress 81 and above gives primary, 1 to 80 gives orange, and 0 or
 * less gives gray; for example, 80 is orange.
 */
fun color(path: Node): Int =
        if (path.progress > 80) {
            R.color.color_primary_1
        } else if (path.progress > 0) {
            R.color.color_orange
        } else {
            R.color.color_gray
        }

fun getIcon(item: Node, locked: Boolean?, percent: Int?): Int? {
    // The lock icon needs locked to be exactly true and a priced IPrice node. A price of 0, or
    // locked null, falls through to the normal icons.
    if (locked == true && item is IPrice && item.price > 0) {
        return R.drawable.ic_lock_syllabus
    } else if (percent == null || percent < 100) {
        if (item is ScoVideo) {
            if (item.type == VideoType.VIDEO) {
                return R.drawable.ic_syllabus_video_2
            } else if (item.type == VideoType.PDF) {
                return R.drawable.ic_syllabus_pdf
            } else if (item.type == VideoType.IMAGE) {
                return R.drawable.ic_syllabus_image
            } else {
                return R.drawable.ic_syllabus_text
            }
        } else if (item is ScoExercise) {
            return if (item.type == ExerciseType.DICTATION) {
                R.drawable.ic_syllabus_dictation
            } else if (item.type == ExerciseType.ROLEPLAY) {
                R.drawable.ic_syllabus_role_play
            } else if (ExerciseType.getType(item.getNtype()) == ExerciseType.SURVEY) {
                R.drawable.ic_syllabus_survey
            } else {
                R.drawable.ic_syllabus_question
            }
        } else if (item is ScoVocabSet) {
            return R.drawable.ic_vocab_1
        }
    } else {
        if (item is ScoVideo) {
            if (item.type == VideoType.VIDEO) {
                return R.drawable.ic_syllabus_video_2_full
            } else if (item.type == VideoType.PDF) {
                return R.drawable.ic_syllabus_pdf_full
            } else if (item.type == VideoType.IMAGE) {
                return R.drawable.ic_syllabus_image
            } else {
                return R.drawable.ic_syllabus_text_1_full
            }
        } else if (item is ScoExercise) {
            return if (item.type == ExerciseType.DICTATION) {
                R.drawable.ic_syllabus_dictation_1_full
            } else if (item.type == ExerciseType.ROLEPLAY) {
                R.drawable.ic_syllabus_role_play_1_full
            } else if (ExerciseType.getType(item.getNtype()) == ExerciseType.SURVEY) {
                R.drawable.ic_syllabus_survey
            } else {
                R.drawable.ic_syllabus_question_1_full
            }
        } else if (item is ScoVocabSet) {
            return R.drawable.ic_vocab_1_full
        }
    }
    // This is reached by any other Node subtype, so it is the fallback icon, and the function
    // never actually returns null.
    return R.drawable.ic_syllabus
}
