/*
 * Grid layout manager for the character picker whose default child layout params wrap content in
 * both directions instead of using the GridLayoutManager defaults. Its constructors only pass
 * their arguments to GridLayoutManager.
 */
package co.ixsavan.vieted.screens.learns.roleplay.choose_character;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecycleViewGridLayoutManager extends GridLayoutManager {
    public RecycleViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Used when a child view has no layout params of its own, which holds for the CharacterView
     * cells the picker's adapter builds in code.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public RecycleViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecycleViewGridLayoutManager(Context context, int spanCount, int orientation,
                                        boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
