/*
 * Builds a flash-card question by copying the name, audio, video, video list, Vname, avatar,
 * avatar list and examples of one ChildVocabset onto a new FlashCardQuestion, with no checks or
 * filtering.
 */
package co.ixsavan.vieted.utils.vocabset;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.question.flashcard.FlashCardQuestion;

public class VocabsetFlashCardGenerate {
    public static FlashCardQuestion generateVocabsetFlashCard(ChildVocabset child) {
        FlashCardQuestion result = new FlashCardQuestion();
        result.setName(child.getName());
        result.setAudio(child.getAudio());
        result.setVideo(child.getVid());
        result.setListVideos(child.getLvid());
        result.setVname(child.getVname());
        result.setAvatar(child.getAvatar());
        result.setListAvatars(child.getLavatar());
        result.setExamples(child.getExamples());
        return result;
    }
}
