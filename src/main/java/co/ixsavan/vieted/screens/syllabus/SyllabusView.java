/*
 * Shows one syllabus Node as a weighted cell with a name, a progress line and a type icon.
 * display() picks the name and text colour and sets the selected state. setPicture then chooses an
 * icon from the node's type and, for exercises and videos, its subtype. Nodes with progress above
 * zero get the "_1" version of each icon.
 */
package co.ixsavan.vieted.screens.syllabus;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.constants.ExerciseType;
import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.entities.constants.VideoType;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.entities.response.getsco.ScoExercise;
import co.ixsavan.vieted.entities.response.getsco.ScoVideo;
import co.ixsavan.vieted.widgets.RippleView;
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import com.evn.elearning.R;

public class SyllabusView extends RippleView {
    public LineProgress mLineProgress;
    public TextView     mNameView;

    public SyllabusView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // The view must be inflated before the findViewById lookups below.
        RelativeLayout.inflate(context, R.layout.include_view_item_syllabus, this);
        mLineProgress = (LineProgress) findViewById(R.id.progress_line);
        mNameView = (TextView) findViewById(R.id.tv_idea);

        setRippleColor(R.color.color_primary_2);

        // Zero width with weight 1 makes sibling cells in a horizontal LinearLayout share the row
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
    }

    public void display(Node node, boolean isHeader, boolean isHeroDefault) {
        // A null node hides the cell, and any later non-null node makes it visible again.
        if (node == null) {
            setVisibility(View.GONE);
            return;
        } else setVisibility(View.VISIBLE);

        mNameView.setSelected(isHeroDefault);
        String name = node.getNameMobile();
        // The mobile name is preferred, then the plain name, then an empty string.
        if (TextUtils.isEmpty(name)) name = node.getName();
        if (name == null) name = "";

        // The view is selected when either flag holds, and this replaces the value set a few lines
        // above.
        mNameView.setSelected(isHeroDefault || node.isSelected());
        mLineProgress.setProgress(node.getProgress());
        mNameView.setText(name);
        // Any progress above zero switches the text to the primary colour. Zero or below keeps it
        // gray.
        int color = node.getProgress() > 0 ? R.color.color_primary_2 : R.color.color_gray_11;
        mNameView.setTextColor(ContextCompat.getColor(getContext(), color));
        setPicture(node);
    }

    private void setPicture(Node node) {
        // An unknown ntype leaves the icon as it was.
        NType nType = NType.getNType(node.getNtype());
        if (nType == null) return;
        boolean isDone = node.getProgress() > 0;

        int resource = 0;
        switch (nType) {
            case VOCABSET:
                resource = isDone ? R.drawable.ic_syllabus_vocab_1 : R.drawable.ic_syllabus_vocab;
                break;
            case EXERCISE:
                // A node whose ntype is EXERCISE must be a ScoExercise, and a VIDEO node must be a
                // ScoVideo, or these casts throw.
                ScoExercise scoExercise = (ScoExercise) node;
                ExerciseType exerciseType = scoExercise.getType();
                if (exerciseType == null) return;
                switch (exerciseType) {
                    case QUESTION:
                        resource = isDone ? R.drawable.ic_syllabus_question_1 : R.drawable.ic_syllabus_question;
                        break;
                    case DICTATION:
                        resource = isDone ? R.drawable.ic_syllabus_dictation_1 : R.drawable.ic_syllabus_dictation;
                        break;
                    case ROLEPLAY:
                        resource = isDone ? R.drawable.ic_syllabus_role_play_1 : R.drawable.ic_syllabus_role_play;
                        break;
                }
                break;
            case VIDEO:
                ScoVideo scoVideo = (ScoVideo) node;
                VideoType videoType = scoVideo.getType();
                if (videoType == null) return;
                switch (videoType) {
                    case VIDEO:
                        resource = isDone ? R.drawable.ic_syllabus_video_1 : R.drawable.ic_syllabus_video;
                        break;
                    case TEXT:
                        resource = isDone ? R.drawable.ic_syllabus_text_1 : R.drawable.ic_syllabus_text;
                        break;
                }
                break;
        }
        // A resource of 0 means no case matched, so the drawable already on the text view is left
        // in place.
        if (resource != 0)
            mNameView.setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
    }
}
