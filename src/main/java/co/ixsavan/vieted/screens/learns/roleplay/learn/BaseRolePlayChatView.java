/*
 * Abstract chat row with an avatar, a user name and a message. A subclass supplies the layout and
 * calls initViews to find those children. An adapter then binds data through the display methods.
 * listening records the row's position and listener, so a tap on the message reports that
 * position. Subclasses decide how the playing and default states look.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.screens.learns.roleplay.OnItemClickListener;

import com.evn.elearning.R;

/**
 * The abstract view of the message.
 */
public abstract class BaseRolePlayChatView extends ConstraintLayout {

    public ImageView avatarView;

    public TextView userNameView;

    public TextView messageView;

    /**
     * Read at click time, so a rebind through listening changes what a later click reports.
     */
    public int position;

    public OnItemClickListener itemClickListener;

    public BaseRolePlayChatView(Context context) {
        super(context);
        VietEDApp.get().getResources().getDimensionPixelSize(R.dimen.common_10dp);
    }

    public abstract void displayAsCurrentPlaying();

    public abstract void displayAsDefault();

    /**
     * Injects the children.
     */
    public void initViews() {
        // The children must already be inflated, or these lookups return null and the listener
        // setup below fails.
        userNameView = (TextView) findViewById(R.id.username);
        avatarView = (ImageView) findViewById(R.id.avatar);
        messageView = (TextView) findViewById(R.id.message);

        messageView.setOnClickListener(
                v -> {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                });
    }

    /**
     * Sets avatar image by url on this conversation.
     */
    public final void displayAvatar(String avatar) {
        ImageUtils.displayAvatar(avatarView, avatar);
    }

    /**
     * Sets message at center of this conversation.
     */
    public void displayMessage(SpannableString message) {
        // A null message clears the text so a recycled row does not keep its old message.
        if (message == null) {
            messageView.setText("");
            return;
        }
        messageView.setText(message);
    }

    /**
     * Sets username on the top of this conversation.
     */
    public final void displayUserName(String userName) {
        userNameView.setText(userName);
    }

    /**
     * Listens on to click itemClickListener on this conversation.
     */
    public final void listening(OnItemClickListener itemHomeClickListener, int position) {
        this.itemClickListener = itemHomeClickListener;
        this.position = position;
    }

    /**
     * Sets view background to one item.
     */
    public void setItemBackground(View itemView, int resource) {
        // The padding is read first and reapplied afterwards, because setting a background
        // resource can replace the view's padding with the drawable's.
        int pl = itemView.getPaddingLeft();
        int pt = itemView.getPaddingTop();
        int pr = itemView.getPaddingRight();
        int pb = itemView.getPaddingBottom();

        itemView.setBackgroundResource(resource);
        itemView.setPadding(pl, pt, pr, pb);


        // Half this row's height goes into a static field shared with RolePlayFragment, only while
        // that field is still 0. If the row has not been laid out yet, getHeight is 0, the field
        // stays 0 and a later call tries again.
        if (RolePlayFragment.sItemHeightHalf == 0)
            RolePlayFragment.sItemHeightHalf = getHeight() / 2;
    }
}
