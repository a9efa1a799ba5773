/*
 * Binds role-play conversation items to chat rows: incoming items get RolePlayIncomingView, and
 * every other type gets RolePlayPracticeView. mCurrentSelect marks the one row shown as currently
 * playing. onBindViewHolder sets message, speaker and highlight, and adds stars to outgoing rows.
 * clearAll drops the list itself, and BaseRolePlayAdapter.setDataSource recreates it afterwards.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evn.elearning.R;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;

import java.util.List;

/**
 * Adapter dealing with the conversation rendition.
 */
public class PracticeAdapter extends BaseRolePlayAdapter {

    /**
     * -1 means no row is highlighted.
     */
    public int mCurrentSelect = -1;

    public PracticeAdapter(List<ItemRolePlay> data) {
        super(data);
    }

    /**
     * For example, going from row 2 to row 5 rebinds both rows. On the first call the previous
     * value is -1, so only the new row rebinds.
     */
    public void setCurrentSelect(int position) {
        int previous = mCurrentSelect;
        mCurrentSelect = position;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(mCurrentSelect);
    }

    @Override
    public void clearAll() {
        if (dataSource != null) {
            // Replaces the list with null rather than emptying it, so callers must assign a new
            // list before adding.
            dataSource = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ItemRolePlay item = get(position);
        if (item == null) {
            return;
        }

        BaseRolePlayChatView baseRolePlayChatView =
                (BaseRolePlayChatView) holder.itemView;
        baseRolePlayChatView.displayMessage(item.getName());

        Sentence sentence = item.getSentence();
        // Name and avatar are set when the sentence has a speaker, and cleared otherwise.
        if ((sentence != null) && (sentence.getPerson() != null)) {
            baseRolePlayChatView.displayUserName(sentence.getPerson().getName());
            baseRolePlayChatView.displayAvatar(sentence.getPerson().getAvatar());
        } else {
            baseRolePlayChatView.displayUserName("");
            // displayAvatar skips an empty link, so the recycled row's avatar is reset here.
            Glide.clear(baseRolePlayChatView.avatarView);
            baseRolePlayChatView.avatarView.setImageResource(R.drawable.ic_avatar);
        }

        if (mCurrentSelect == position) {
            baseRolePlayChatView.displayAsCurrentPlaying();
        } else {
            baseRolePlayChatView.displayAsDefault();
        }

        // The cast holds because onCreateViewHolder builds RolePlayPracticeView for any type other
        // than VIEW_TYPE_INCOMING.
        if (item.getViewType() == VIEW_TYPE_OUTGOING) {
            RolePlayPracticeView rolePlayPracticeView = (RolePlayPracticeView) baseRolePlayChatView;
            rolePlayPracticeView.displayStar(item.getStar());
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRolePlayChatView viewRolePlay;

        if (viewType == VIEW_TYPE_INCOMING) {
            viewRolePlay = new RolePlayIncomingView(parent.getContext());
        } else {
            viewRolePlay = new RolePlayPracticeView(parent.getContext());
        }
        return new AppViewHolder(viewRolePlay);
    }
}
