/*
 * A row for RecyclerView lists that shows a single lecture progress bar.
 */
package co.ixsavan.vieted.screens.syllabus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import com.evn.elearning.R;

public class LectureProgressView extends LinearLayout {

    public LineProgress mLineProgress;

    public LectureProgressView(Context context) {
        super(context);

        inflate(context, R.layout.include_lecture_progress_view, this);
        // It fills the list width and wraps its content height, set in code because the view is
        // built without an XML parent.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        mLineProgress = (LineProgress) findViewById(R.id.progress_line);
    }

    public void display(int progress) {
        // The value is passed unchanged to the progress bar.
        mLineProgress.setProgress(progress);
    }
}
