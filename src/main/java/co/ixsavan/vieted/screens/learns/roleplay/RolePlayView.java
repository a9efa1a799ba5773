/*
 * Contract for the role-play learning screen, through which a caller can drive the display: show
 * and refresh the item list, mark the selected item, toggle the audio and recorder views, show
 * word practice and its result, and update the progress, speak status and the final star summary.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.screens.chats.views.IView;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;
import co.ixsavan.vieted.utils.strings.WordCompare;

import java.util.ArrayList;

public interface RolePlayView extends IView {

    void displayList(ArrayList<ItemRolePlay> itemList);

    void setLeaf(ILeaf leaf);

    void notifyItemChanged(int position);

    void displayAudioView(boolean show);

    void displayRecorderView(boolean show);

    void displayWordPractice(WordCompare wordCompare);

    void hideViewPractice();

    void showViewResultPractice(WordCompare wordCompare);

    int getCourseIid();

    void setCurrentSelect(int position);

    void setStatusSpeakView(int status);

    void showDialogChooseCharacter();

    void setProgress(int starCount);

    void setColorWordDefault();

    boolean isShowViewRecorder();

    void showViewPractice(ItemRolePlay item);

    void showSummaryRolePlay(int star);

    void hideLoading();

}
