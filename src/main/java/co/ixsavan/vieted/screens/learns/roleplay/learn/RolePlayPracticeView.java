/*
 * Draws the outgoing bubble for a line the learner practised, with a three-star rating under the
 * text. It uses the same two display states as the incoming view, but with the outgoing
 * backgrounds.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.widget.RatingBar;

import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

/**
 * One practice view
 */

public class RolePlayPracticeView extends BaseRolePlayChatView{

    public RatingBar mStar;

    public RolePlayPracticeView(Context context) {
        super(context);
        initView(context);
    }



    private void initView(Context context) {
        inflate(context, R.layout.include_role_play_recoding_result, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    @Override
    public void initViews() {
        // The base lookups run first; the star bar is then fetched from the inflated result
        // layout, so inflate must already have run, as it does in initView.
        super.initViews();
        mStar = findViewById(R.id.star);
        mStar.setNumStars(3);
    }

    @Override
    public void displayAsCurrentPlaying() {
        setItemBackground(messageView, R.drawable.bg_outgoing_role_playing);
        messageView.setTextColor(Color.WHITE);
    }

    @Override
    public void displayAsDefault() {
        setItemBackground(messageView, R.drawable.bg_outgoing_role_play);
        messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_1));
    }

    @Override
    public void displayMessage(SpannableString message) {
        super.displayMessage(message);
    }

    public void displayMessageResult(String text) {
        // A null or empty result keeps whatever text is already shown.
        if (text != null && !text.isEmpty())
            messageView.setText(Text.htmlFrom(text));
    }

    public void displayStar(float star) {
        // A negative score removes the bar entirely; for example, -1 hides it, while 2.5 shows two
        // and a half of the three stars.
        if (star < 0) {
            mStar.setVisibility(GONE);
        } else {
            mStar.setVisibility(VISIBLE);
            mStar.setRating(star);
        }
    }
}
