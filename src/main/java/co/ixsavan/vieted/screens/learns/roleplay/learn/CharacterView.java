/*
 * Character cell for the picker: a circular avatar above a name. Every constructor runs initView,
 * which inflates the include layout into this view, applies equal padding from a dimension
 * resource and finds both children. display binds a Person; displayAsSelected and displayAsDefault
 * switch the avatar border and name color between green and the plain look.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.views.CircleImageView;

import com.evn.elearning.R;

public class CharacterView extends RelativeLayout {
    public CircleImageView mCircleImageView;
    public TextView mUserName;

    public CharacterView(Context context) {
        super(context);
        initView(context);
    }

    public CharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CharacterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CharacterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this makes the included views children of this RelativeLayout, so the
        // lookups below find them.
        inflate(context, R.layout.include_character_view, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_10dp);
        setPadding(padding, padding, padding, padding);
        mCircleImageView = findViewById(R.id.circle_image);
        mUserName = findViewById(R.id.user_name);
    }

    public void display(Person person) {
        // A null person leaves whatever was bound before on a recycled cell.
        if (person == null) {
            return;
        }
        ImageUtils.displayAvatar(mCircleImageView, person.getAvatar());
        // The name passes through Text.textToCapWord before display.
        mUserName.setText(Text.textToCapWord(person.getName()));
    }

    public void displayAsDefault() {
        // A transparent border hides the ring without changing the avatar's size.
        mCircleImageView.setBorderColorResource(android.R.color.transparent);
        mUserName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_number_person));
    }

    public void displayAsSelected() {
        mCircleImageView.setBorderColorResource(R.color.color_green_btn);
        mUserName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_btn));
    }
}
