/*
 * Shows a single dictation word. The word is read from the arguments under "word" and saved again
 * under the same key. Its name, vname and phonetic text are bound to three views once the activity
 * is created. After binding, the parent's menu button is made visible when the parent is a
 * DictationLearningFragment.
 */
package co.ixsavan.vieted.screens.learns.dictations;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.screens.BaseLearnFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

public class DictationFragment extends BaseLearnFragment implements View.OnClickListener {
    public Word word;
    public TextView nameView, phoneticView, vnameView;

    private void showMenuButton() {
        Fragment fragment = getParentFragment();
        // Only a DictationLearningFragment parent has the menu button, so any other parent is left
        // as it is.
        if (fragment != null && fragment instanceof DictationLearningFragment) {
            DictationLearningFragment dictationSource = ((DictationLearningFragment) fragment);
            dictationSource.setVisibleMenuButtom(View.VISIBLE);
        }
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle == null) {
            return;
        }
        word =  bundle.getParcelable("word");
    }

    public Word getWord() {
        return word;
    }

    public void bindWordData() {
        // The views are looked up in onViewCreated, which runs before onActivityCreated, so they
        // are set when this is called from there. The isAdded check skips binding once the
        // fragment is detached.
        if (word == null || !isAdded()) {
            return;
        }
        String name = word.getName();
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        // An empty or null vname hides its view instead of showing blank text.
        if (TextUtils.isEmpty(word.getVname())) {
            vnameView.setVisibility(View.GONE);
        } else {
            vnameView.setText(word.getVname());
        }
        // The phonetic text goes through Text.htmlFrom before it is displayed, not set as raw
        // text.
        phoneticView.setText(Text.htmlFrom(word.getPhonetic()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindWordData();
        showMenuButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.name);
        phoneticView = view.findViewById(R.id.phonetic);
        vnameView = view.findViewById(R.id.vname);
        // Taps on the check view are routed to this fragment's onClick.
        view.findViewById(R.id.check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that getDataFromBundle reads.
        outState.putParcelable("word", word);
    }
}
