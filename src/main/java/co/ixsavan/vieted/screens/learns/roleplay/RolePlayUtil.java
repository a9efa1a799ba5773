/*
 * Builds role-play list items from sentences and decides which side each speaker's lines are shown
 * on. getListPerson gathers the distinct speakers into an array. createDefaultItem and
 * createRolePlayItem then set each item's view type from that speaker's index through
 * checkIsItemRight.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

import android.support.annotation.NonNull;

import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;
import co.ixsavan.vieted.utils.strings.Text;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RolePlayUtil {


    /**
     * Returns null when either input is missing or empty. Otherwise it makes one item per non-null
     * sentence, with view type 2 for speakers at odd indexes and 1 for all others, and sets the
     * parsed name.
     */
    public static ArrayList<ItemRolePlay> createDefaultItem(List<Sentence> listSentences, Person[] listPerson) {
        if (listSentences == null || listSentences.size() == 0 ||
                listPerson == null || listPerson.length == 0) {
            return null;
        }
        ArrayList<ItemRolePlay> list = new ArrayList<>();
        for (Sentence sentence : listSentences) {
            if (sentence == null) {
                continue;
            }
            ItemRolePlay item = new ItemRolePlay(sentence);
            if (checkIsItemRight(sentence.getPerson(), listPerson)) {
                item.setViewType(2);
            } else {
                item.setViewType(1);
            }
            item.setName(Text.parseSpannableString(sentence.getName()));
            list.add(item);
        }
        return list;
    }

    /**
     * Changes the given items in place and returns the same list, also resetting each star to -1;
     * items without a sentence or person are skipped unchanged.
     */
    public static ArrayList<ItemRolePlay> createRolePlayItem(ArrayList<ItemRolePlay> mItemList, Person[] mPersonList) {
        if (mItemList == null || mItemList.size() == 0 || mPersonList == null || mPersonList.length == 0) {
            return null;
        }
        for (ItemRolePlay item : mItemList) {
            if (item == null || item.getSentence() == null || item.getSentence().getPerson() == null) {
                continue;
            }
            if (checkIsItemRight(item.getSentence().getPerson(), mPersonList)) {
                item.setViewType(2);
            } else {
                item.setViewType(1);
            }
            item.setName(Text.parseSpannableString(item.getSentence().getName()));
            item.setStar(-1f);
        }
        return mItemList;
    }

    /**
     * Returns true only when the first entry with an equal name sits at an odd index. For example,
     * with speakers [A, B, C], B at index 1 gives true and A or C give false. An unknown or
     * nameless person gives false.
     */
    public static boolean checkIsItemRight(Person person, @NonNull Person[] listPerson) {
        if (person == null || person.getName() == null) {
            return false;
        }
        for (int i = 0; i < listPerson.length; i++) {
            Person item = listPerson[i];
            if (item == null || item.getName() == null) {
                continue;
            }
            if (item.getName().equals(person.getName())) {
                return i % 2 != 0;
            }
        }
        return false;
    }

    public static Person[] getListPerson(List<Sentence> listSentences) {
        if (listSentences == null) {
            return null;
        }
        // Which persons count as duplicates depends on Person's equals and hashCode, and HashSet
        // iteration order sets the array order and so which speakers get odd indexes; a null
        // person is kept as one element.
        Set<Person> personList = new HashSet();
        for (Sentence sentence : listSentences) {
            if (sentence == null) {
                continue;
            }
            personList.add(sentence.getPerson());
        }
        Person[] personArray = new Person[personList.size()];
        personList.toArray(personArray);
        return personArray;
    }
}
