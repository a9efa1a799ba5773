/*
 * A tab header made of an icon and a title, inflated from include_syllabus_tab_view and recoloured
 * on selection. Constructors that receive attributes read the name and icon before calling init,
 * because init applies them right after inflating. The context-only constructor skips that step,
 * leaving a null name and icon id 0, so init sets neither. setSelectedTab picks one of two colour
 * resources and uses it for both the text and the icon.
 */
package co.ixsavan.vieted.screens.course.course.s12_coursesyllabus_v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ixsavan.vieted.imageloader.ImageUtils;

import com.evn.elearning.R;

public class SyllabusTabView extends LinearLayout {

    /**
     * These hold colour resource ids, not colour values; setSelectedTab resolves them through
     * ContextCompat.
     */
    public int selectedColor = R.color.text_tab_white;
    public int unselectedColor = R.color.text_tab_disabe;
    
    public String mNameTab;
    public int mIconTab;

    public ImageView mIconView;
    public TextView mNameView;


    public SyllabusTabView(Context context) {
        super(context);
        init(context);
    }

    public SyllabusTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context, attrs);
        init(context);
    }

    public SyllabusTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(context, attrs);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SyllabusTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttribute(context, attrs);
        init(context);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Reads from the HomeTabView styleable, and recycle runs in finally so the TypedArray is
        // returned even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeTabView, 0, 0);
        try {
            mNameTab = a.getString(R.styleable.HomeTabView_str_name);
            // A missing icon attribute yields 0.
            mIconTab = a.getResourceId(R.styleable.HomeTabView_img_icon, 0);
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {

        // Inflating into this view must come before the findViewById calls below.
        inflate(context, R.layout.include_syllabus_tab_view, this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mIconView = findViewById(R.id.icon_view);
        mNameView = findViewById(R.id.title_view);

        if (!TextUtils.isEmpty(mNameTab)) {
            mNameView.setText(mNameTab);
        }

        // Resource ids are positive, so a 0 from a missing attribute leaves the layout's image
        // untouched.
        if (mIconTab > 0) {
            mIconView.setImageResource(mIconTab);
        }
    }

    public void setSelectedTab(boolean isSelected){
        if (mNameView != null) {
            mNameView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? selectedColor : unselectedColor));
        }
        if (mIconView != null){
            // The icon is drawn through ImageUtils with the same colour resource chosen for the
            // text.
            ImageUtils.display(mIconView, mIconTab, isSelected ? selectedColor : unselectedColor);
        }
    }
}
