/*
 * Turns per-item results into whole-number percentages, rounding half up. Questions count only
 * when fully done; role-play rows average their stars for one person against
 * ItemRolePlay.MAX_STAR; dictation words average their getP6 values. Null or empty inputs give 0.
 */
package co.ixsavan.vieted.utils;

import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.entities.questions.IQuestion;
import co.ixsavan.vieted.entities.questions.ParentQuestion;
import co.ixsavan.vieted.screens.learns.roleplay.learn.PracticeAdapter;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;

import java.util.List;

public class ProgressUtils {

    /**
     * progress question
     * statistical progress questions : (100% / number of questions) * % result
     * if question is ParentQuestion -> get value of total questions inside
     */
    public static int progressQuestionProgress(List<IQuestion> questions) {
        // Only a getP() of exactly 100 adds to sum, so each question adds 100 or nothing and the
        // result is the share of fully done questions; e.g. 3 of 4 done gives 300/4 = 75.
        int sum = 0, count = 0, result;
        if(questions == null || questions.size() == 0) return 0;
        for(IQuestion question : questions) {
            if(question == null) continue;
            // A ParentQuestion counts through its children instead of itself; one with no children
            // adds nothing to count.
            if(question instanceof ParentQuestion) {
                ParentQuestion parentQuestion = (ParentQuestion) question;
                List<IQuestion> listChildrenQuestion = parentQuestion.getQuestionList();
                if(listChildrenQuestion == null || listChildrenQuestion.size() == 0) continue;

                for (IQuestion iQuestion : listChildrenQuestion) {
                    if(iQuestion == null) continue;
                    if(iQuestion.getP() == 100) {
                        sum += iQuestion.getP();
                    }
                    count++;
                }
            } else {
                if (question.getP() == 100) {
                    sum += question.getP();
                }
                count++;
            }
        }
        // result before rounding to int
        float resultF = 0.0f;
        if(count != 0) {
            resultF = ((float)sum /(float) count);
        }

        // Adding 0.5 before truncating rounds half up; e.g. 2 of 3 done gives 66.67, which becomes
        // 67.
        result = (int) (resultF + 0.5f);
        return result;
    }

    /**
     * Averages the stars of rows whose sentence's person has the same name as person, as a percent
     * of MAX_STAR. A row with a negative star still adds to count but adds nothing to sum.
     */
    public static int progressRolePlay(PracticeAdapter adapter, Person person) {
        int result = 0;
        if(adapter == null || adapter.getItemCount() == 0 || person == null) return 0;
        float count = 0, sum = 0;
        for(int i = 0; i< adapter.getItemCount(); i++) {
            ItemRolePlay itemRolePlay = adapter.get(i);
            // Rows lacking a sentence, a person or a name, or with another person's name, are left
            // out of both sum and count.
            if(itemRolePlay == null || itemRolePlay.getSentence() == null || itemRolePlay.getSentence().getPerson() == null || itemRolePlay.getSentence().getPerson().getName() == null || !itemRolePlay.getSentence().getPerson().getName().equals(person.getName())) continue;
            if (itemRolePlay.getStar() >= 0) {
                sum += itemRolePlay.getStar();
            }
            count++;
        }
        // no items for this person: keep 0
        if(count != 0) {
            // sum and count are floats, so the division keeps its fraction before the +0.5 rounds
            // half up.
            result = (int) (((sum * 100) / (ItemRolePlay.MAX_STAR * count)) + 0.5);
        }
        return result;
    }

    /**
     * Averages getP6 over the full list size; null words add nothing but still count in the
     * divisor, e.g. [80, null, 40] gives 120/3 = 40.
     */
    public static int progressSentenceDictation(List<Word> listWord) {
        float pSentence;
        int pAllQuestion = 0;
        if(listWord == null || listWord.size() == 0) return 0;
        // get sum progress all question
        for(Word word : listWord) {
            if(word == null) continue;
            pAllQuestion += word.getP6();
        }
        pSentence = (float) pAllQuestion / listWord.size();
        return (int) (pSentence + 0.5);
    }

    /**
     * Same calculation as the adapter overload, reading the rows from a list.
     */
    public static int progressRolePlay(List<ItemRolePlay> itemRolePlays, Person person) {
        int result = 0;
        if(itemRolePlays == null || itemRolePlays.size() == 0 || person == null) return 0;
        float count = 0, sum = 0;

        for(int i = 0; i< itemRolePlays.size(); i++) {
            ItemRolePlay itemRolePlay = itemRolePlays.get(i);
            if(itemRolePlay == null || itemRolePlay.getSentence() == null || itemRolePlay.getSentence().getPerson() == null || itemRolePlay.getSentence().getPerson().getName() == null || !itemRolePlay.getSentence().getPerson().getName().equals(person.getName())) continue;
            if (itemRolePlay.getStar() >= 0) {
                sum += itemRolePlay.getStar();
            }
            count++;
        }
        // no items for this person: keep 0
        if(count != 0) {
            result = (int) (((sum * 100) / (ItemRolePlay.MAX_STAR * count)) + 0.5);
        }
        return result;
    }
}
