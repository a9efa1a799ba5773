/*
 * A card that inflates the phonetic item layout into itself, sets its own wrap-content
 * RecyclerView margins, padding and elevation in code, and shows one phonetic name.
 */
package co.ixsavan.vieted.screens.learns.dictations.practice;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.ixsavan.vieted.entities.DiffMathPhonetic;

import com.evn.elearning.R;

public class PhoneticItemView extends CardView {
    public TextView mName;

    public PhoneticItemView(Context context) {
        super(context);
        FrameLayout.inflate(context, R.layout.include_phonetic_item_view, this);

        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setLayoutParams(layoutParams);

        // Integer division happens before the conversion to float, so a padding of 9 px gives a
        // radius and elevation of 4.0.
        float radius = padding / 2;
        setCardElevation(radius);
        setRadius(radius);

        mName = (TextView) findViewById(R.id.name);
    }

    /**
     * A null phonetic shows empty text, so a recycled card never keeps an earlier name.
     */
    public void display(DiffMathPhonetic phonetic) {
        mName.setText(phonetic != null ? phonetic.getName() : "");
    }
}
