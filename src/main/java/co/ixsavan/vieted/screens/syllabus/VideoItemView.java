/*
 * An expandable row for one Video, showing its HTML content as text. Two clickable views, the
 * title area and the navigation arrow, both toggle the text. The arrow rotates to -90 when the
 * text opens and back to 0 when it closes. display() fills the text and records the position and
 * listener.
 */
package co.ixsavan.vieted.screens.syllabus;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.Video;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class VideoItemView extends RelativeLayout implements View.OnClickListener {


    public TextView mNameView;
    public OnListener mOnListener;
    public View mNavigationView;
    public int mPos;

    public interface OnListener {
        void onVisible(int pos);

        void onGone(int pos);
    }

    public VideoItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.include_video_item_view, this);
        mNameView = (TextView) findViewById(R.id.tv_idea);
        // Both this view and the navigation arrow use the same onClick toggle.
        findViewById(R.id.text1).setOnClickListener(this);
        mNavigationView = findViewById(R.id.navigation);
        mNavigationView.setOnClickListener(this);
    }

    public void display(Video video, OnListener onListener, int pos) {
        // A null video leaves the text, position and listener from the previous call unchanged.
        if (video == null) return;
        mPos = pos;
        mOnListener = onListener;
        // The content is parsed as HTML, so markup in it is rendered rather than shown literally.
        mNameView.setText(Text.htmlFrom(video.getContent()));
    }

    @Override
    public void onClick(View v) {
        // The toggle is driven by the text's current visibility alone. Whatever state the layout
        // starts in, the first click inverts it.
        if (mNameView.getVisibility() == View.VISIBLE) {
            mNameView.setVisibility(View.GONE);
            mNavigationView.animate().rotation(0);
        } else {
            mNavigationView.animate().rotation(-90);
            mNameView.setVisibility(View.VISIBLE);
        }

    }
}
