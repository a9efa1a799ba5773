/*
 * Shows the role-play characters in a bottom dialog and hands the chosen one to the parent
 * RolePlayFragment. The character array arrives as a parcelable array in the arguments and is read
 * back in getDataFromBundle, which also reads the selected index. onViewCreated finds the grid and
 * picks its column count. onActivityCreated then builds the CharacterAdapter with a preselected
 * index. The fragment's mCurrentPersonItemSelectPos and the adapter's mCurrentPersonSelectPos must
 * move together: item taps update both. Finish passes the selected person to practice(). Cancel,
 * back and dismiss each tell the parent through dialogChooseCharacterFragmentDismiss.
 */
package co.ixsavan.vieted.screens.learns.roleplay.choose_character;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.CharacterView;
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment;

import com.evn.elearning.R;

import java.util.Arrays;

public class ChooseCharacterFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String EXTRA_LIST_CHARACTER = "extra_list_characters";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    /**
     * Filled from the bundle; it stays null when the bundle holds no array or an empty one.
     */
    public Person[] mPersonItems;
    public RecyclerView mRecyclerView;
    public CharacterAdapter mAdapter;
    /**
     * Index into mPersonItems of the highlighted character; -1 means nothing has been chosen yet.
     */
    public int mCurrentPersonItemSelectPos = -1;

    public ChooseCharacterFragment() {
        // Required empty public constructor
    }

    public static ChooseCharacterFragment newInstance(Person[] personItems) {
        ChooseCharacterFragment fragment = new ChooseCharacterFragment();
        Bundle args = new Bundle();

        // Stored under the same key that getDataFromBundle and onSaveInstanceState use, so a fresh
        // start and a restore read it the same way.
        args.putParcelableArray(EXTRA_LIST_CHARACTER, personItems);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs mPersonItems and mRecyclerView set first; with no characters it returns and no layout
     * manager is set.
     */
    private void setLayoutManageRecyclerView() {
        if (mPersonItems == null) {
            return;
        }
        // One or three characters fit in a single row. Any other count uses two columns: 4 gives a
        // 2x2 grid, and 5 gives two columns over three rows.
        int spanCount = mPersonItems.length == 1 || mPersonItems.length == 3 ? mPersonItems.length
                : 2;
        RecycleViewGridLayoutManager gridLayoutManager = new RecycleViewGridLayoutManager
                (getContext(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void getDataFromBundle(Bundle data) {
        super.getDataFromBundle(data);
        if (data == null) {
            return;
        }
        // Each element is cast to Person one by one, because the parcelable array cannot be cast
        // to Person[] as a whole.
        Parcelable[] parcelable = data.getParcelableArray(EXTRA_LIST_CHARACTER);
        if (parcelable != null && parcelable.length > 0) {
            mPersonItems = new Person[parcelable.length];
            for (int i = 0; i < parcelable.length; i++) {
                mPersonItems[i] = (Person) parcelable[i];
            }
        }
        // Bundle.getInt returns 0 when the key is absent, so freshly created arguments preselect
        // the first character.
        mCurrentPersonItemSelectPos = data.getInt(EXTRA_CURRENT_POSITION);
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.fragment_choose_character;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no characters, no adapter is created and no cancel listener is attached.
        if (mPersonItems == null || mPersonItems.length <= 0) {
            return;
        }
        // A negative index (e.g. the initial -1) becomes 0, so a character is always highlighted
        // once the list shows.
        mCurrentPersonItemSelectPos = mCurrentPersonItemSelectPos < 0 ? 0 : mCurrentPersonItemSelectPos;
        mAdapter = new CharacterAdapter(mPersonItems, mCurrentPersonItemSelectPos);

        mRecyclerView.setAdapter(mAdapter);
        // Cancelling the dialog then runs onCancel, which informs the parent.
        getDialog().setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Fragment f = getParentFragment();
        if (f == null) {
            return;
        }
        if (f instanceof RolePlayFragment) {
            ((RolePlayFragment) f).dialogChooseCharacterFragmentDismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.finish) {
            Fragment f = getParentFragment();
            // Uses the index kept by onItemClick, which onActivityCreated has already clamped to
            // at least 0.
            if (f != null && f instanceof RolePlayFragment) {
                ((RolePlayFragment) f).practice(mPersonItems[mCurrentPersonItemSelectPos]);
            }
            dismiss();
        } else if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside does not close it; only the buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment f = getParentFragment();
        if (f == null) {
            return;
        }
        if (f instanceof RolePlayFragment) {
            ((RolePlayFragment) f).dialogChooseCharacterFragmentDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }
        // The back key is handled here rather than left to the dialog's default: the parent is
        // notified, then the dialog is dismissed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment f = getParentFragment();
                    if (f != null) {
                        if (f instanceof RolePlayFragment) {
                            ((RolePlayFragment) f).dialogChooseCharacterFragmentDismiss();
                        }
                    }
                    dismiss(); // To hide your custom dialog
                    return true;  // To say that is consume event
                } else {
                    return false; // To say that isn't consume event
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the array and index under the keys getDataFromBundle reads, so the list and
        // selection survive recreation.
        outState.putParcelableArray(EXTRA_LIST_CHARACTER, mPersonItems);
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPersonItemSelectPos);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() == null || getResources() == null) {
                return;
            }
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            if (metrics == null) {
                return;
            }
            // Stretches the window to the full screen width and keeps the height already set on
            // the window attributes.
            int width = metrics.widthPixels;
            int height = dialog.getWindow().getAttributes().height;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list_character);

        view.findViewById(R.id.finish).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        setLayoutManageRecyclerView();

        // Taps are detected with a touch listener on the list rather than click listeners on each
        // cell.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                mOnItemClickListener));
    }

    public RecyclerItemClickListener.OnItemClickListener mOnItemClickListener =
            new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Ignores taps before the adapter exists and positions past its end.
                    if (mAdapter == null || mAdapter.getItemCount() <= position) {
                        return;
                    }
                    // For example, with 0 selected and a tap on 2: the adapter index becomes 2,
                    // then rows 0 and 2 rebind so the old highlight clears and the new one shows.
                    mAdapter.mCurrentPersonSelectPos = position;
                    if (mCurrentPersonItemSelectPos >= 0) {
                        mAdapter.notifyItemChanged(mCurrentPersonItemSelectPos);
                    }
                    mAdapter.notifyItemChanged(position);
                    mCurrentPersonItemSelectPos = position;
                }
            };

    /**
     * Binds each Person to a CharacterView and highlights the one at mCurrentPersonSelectPos.
     */
    public static class CharacterAdapter extends BaseRecyclerAdapter<Person> {
        public int mCurrentPersonSelectPos;

        private CharacterAdapter(Person[] personItems, int currentSelectPos) {
            // Arrays.asList wraps the array in a fixed-size list backed by it, so the adapter and
            // fragment read the same Person objects.
            super(Arrays.asList(personItems));
            this.mCurrentPersonSelectPos = currentSelectPos;
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            Person person = dataSource.get(position);
            CharacterView characterView = (CharacterView) holder.itemView;
            if (mCurrentPersonSelectPos == position) {
                characterView.displayAsSelected();
            } else {
                characterView.displayAsDefault();
            }
            characterView.display(person);
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CharacterView characterView = new CharacterView(parent.getContext());
            return new AppViewHolder(characterView);
        }
    }
}
