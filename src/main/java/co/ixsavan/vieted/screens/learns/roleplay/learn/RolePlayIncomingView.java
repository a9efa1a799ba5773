/*
 * Draws an incoming chat bubble for a role-play row, switching between a highlighted style for the
 * line now playing and a default style.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.evn.elearning.R;

/**
 *   An incoming message view on item role play
 */

public class RolePlayIncomingView extends BaseRolePlayChatView {

    public RolePlayIncomingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.include_role_play_incoming, this);
        // Full-width, wrap-content RecyclerView params let the row fill the list width and grow
        // with its text.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        initViews();

    }

    @Override
    public void displayAsCurrentPlaying() {
        // The playing style uses the incoming playing background with white text; the default
        // style uses the plain incoming background with color_black_1 text.
        setItemBackground(messageView, R.drawable.bg_incoming_role_playing);
        messageView.setTextColor(Color.WHITE);
    }

    @Override
    public void displayAsDefault() {
        setItemBackground(messageView, R.drawable.bg_incoming_role_play);
        messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_1));
    }
}
