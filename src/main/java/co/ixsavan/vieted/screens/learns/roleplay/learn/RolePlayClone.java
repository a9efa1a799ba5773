/*
 * Builds the practice copy of a conversation for a chosen person. Items whose speaker name equals
 * the person's name become outgoing rows and all others become incoming rows. Each copy gets a
 * cloned Sentence and a display name parsed from it.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;
import co.ixsavan.vieted.utils.strings.Text;

import java.util.ArrayList;
import java.util.List;

public class RolePlayClone {

    public static ItemRolePlay cloneItemRolePlay(ItemRolePlay input, int viewTypeRolePlay) {
        if (input == null) {
            return null;
        }

        // The star is reset on the input item itself, before the sentence is checked, so even an
        // item that yields null is changed.
        input.setStar(0f);
        Sentence sentence = input.getSentence();
        if (sentence == null) {
            return null;
        }

        Sentence sentenceCpy = Sentence.cloneInstance(sentence);
        if (sentenceCpy == null) {
            return null;
        }

        ItemRolePlay itemRolePlay = new ItemRolePlay(sentenceCpy, viewTypeRolePlay);
        // The row text comes from the copied sentence's name, parsed into a SpannableString for
        // displayMessage.
        itemRolePlay.setName(Text.parseSpannableString(sentenceCpy.getName()));
        return itemRolePlay;
    }

    public static ArrayList<ItemRolePlay> cloneItemRolePlayList(List<ItemRolePlay> input, Person mPerson) {
        // Returns null, not an empty list, for no input or a person without a name.
        if ((input == null) || (input.size() == 0)
                || (mPerson == null) || (mPerson.getName() == null) || mPerson.getName().isEmpty()) {
            return null;
        }

        ArrayList<ItemRolePlay> result = new ArrayList<>();
        for (ItemRolePlay item : input) {
            // Items with no sentence, no speaker or no speaker name are skipped rather than added.
            if ((item == null) || (item.getSentence() == null) || (item.getSentence().getPerson() == null) || (item.getSentence().getPerson().getName() == null)) {
                continue;
            }

            // Speakers are matched by exact, case-sensitive name equality, so a speaker named
            // "Anna" counts as the practising person only when the chosen person is also "Anna".
            ItemRolePlay itemRolePlayCpy = cloneItemRolePlay(item, item.getSentence().getPerson().getName().equals(mPerson.getName())
                    ? BaseRolePlayAdapter.VIEW_TYPE_OUTGOING : BaseRolePlayAdapter.VIEW_TYPE_INCOMING);
            result.add(itemRolePlayCpy);
        }
        return result;
    }
}
