/*
 * ScrollView that reports every change of its scroll position to one optional listener, after the
 * platform has handled the change. The callback carries no offsets, so a listener must read the
 * scroll position itself. Setting a listener replaces the previous one, and passing null stops the
 * reports.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DragDropScrollView extends ScrollView {

    public OnScrollViewListener mListener;

    public interface OnScrollViewListener {
        void onScrollChanged();
    }

    public DragDropScrollView(Context context) {
        super(context);
    }

    public DragDropScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DragDropScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged();
        }
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mListener = listener;
    }
}
