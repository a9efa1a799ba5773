/*
 * Robolectric tests that drive the vocabulary-set screen as a brand-new learner and check both
 * what it shows and the progress the server keeps afterwards. Each test calls open, which signs up
 * a fresh account, launches MainActivity into main and finds course iid 100. Each later reopen
 * loads the set into set and shows it through the navigation manager. Taps go through check,
 * clickIn, choose and answer, and page, idle and await pump the main looper between steps because
 * page changes arrive on posted messages. Saved results are read back through leaf for a set's
 * progress and states for per-word skill values. The speaking test also installs a fake recogniser
 * package and answers the microphone request through the activity.
 */
package co.ixsavan.vieted;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.EditText;
import android.widget.TextView;

import com.evn.elearning.R;
import com.quarivio.base.api.dfe.DfeModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.api.dfe.*;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.request.SignUp;
import co.ixsavan.vieted.entities.response.getsco.*;
import co.ixsavan.vieted.entities.vocabsets.*;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.permissions.PermissionDialog;
import co.ixsavan.vieted.screens.ConfirmDialogFragment;
import co.ixsavan.vieted.screens.learns.TestSummaryFragment;
import co.ixsavan.vieted.screens.learns.vocabset.*;
import co.ixsavan.vieted.screens.learns.vocabset.flashcard.FlashCardFragment;
import co.ixsavan.vieted.screens.learns.vocabset.speaking.SpeakingFragment;
import co.ixsavan.vieted.screens.learns.vocabset.spelling.SpellingFragment;
import co.ixsavan.vieted.screens.learns.vocabset.start.StartVocabsetFragment;
import co.ixsavan.vieted.screens.syllabus.DataController;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.utils.vocabset.VocabsetTranslateGenerate;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import static co.ixsavan.vieted.entities.constants.VocabsetType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Practising the vocabulary sets of the replacement's course 100, each test as a new learner. */
public class VocabsetTest extends AppTestBase {
    /**
     * Set iids searched for among the syllabus leaves; the expected skill masks for each are the
     * cases in skillsAreMaskedByTheSetType.
     */
    private static final int ADVANCED = 140, SPEAK = 141, BASIC = 142;

    /**
     * Assigned by open; the helpers that read it (the back key, microphone) need open to have run
     * first.
     */
    private MainActivity main;
    /**
     * Left unchanged by open when no course with iid 100 comes back, so reopen and leaf then fail
     * on it.
     */
    private Path course;
    /**
     * Replaced by every reopen, so word, row and states always read the set shown most recently.
     */
    private Vocabset set;

    @Test
    public void practisesASetFromTheStartTo100AndItsProgressComesBackOnTheNextVisit() {
        VocabsetLearningFragment host = open(ADVANCED);
        assertTrue(page(host) instanceof StartVocabsetFragment);
        // Only the first six rows are checked; row scrolls to each one and also asserts that the
        // row shows that word's vname.
        for (int i = 0; i < 6; i++) assertTrue(row(page(host).getView().findViewById(R.id.recycler_view), i).findViewById(R.id.audio).isEnabled());
        assertEquals(main.getString(R.string.learn_now), text(host, R.id.check));
        check(host);
        assertTrue(page(host) instanceof FlashCardFragment);
        // Eight rounds on a fresh set; answer taps check a second time whenever the page did not
        // change.
        for (int i = 0; i < 8; i++) answer(host, true);
        int left = ((LineProgress) host.getView().findViewById(R.id.line_progress)).getMProgress();
        // Strictly between 0 and 100, so the value restored on the next visit cannot come from a
        // fresh or finished set.
        assertTrue(left > 0 && left < 100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Polls the syllabus on the server rather than the screen, so a pass proves the back key
        // saved the progress.
        await("the progress saved on leaving", () -> leaf(ADVANCED).getProgress() == left);

        host = reopen(ADVANCED);
        assertEquals(left, ((LineProgress) host.getView().findViewById(R.id.line_progress)).getMProgress());
        check(host);
        // The cap of 80 turns keeps a set that never finishes from looping forever; the summary
        // assertion below then fails instead.
        for (int turn = 0; turn < 80 && !(page(host) instanceof TestSummaryFragment); turn++) answer(host, true);
        assertTrue(visibleTexts(page(host).getView()).contains(main.getString(R.string.test_summary_percent, 100)));
        await("100 saved", () -> leaf(ADVANCED).getProgress() == 100);
    }

    @Test
    public void everyKindOfExerciseGradesRightAndWrong() {
        VocabsetLearningFragment host = open(ADVANCED);
        check(host);
        EnumSet<VocabsetType> kinds = EnumSet.of(READING_NAME_SELECT_PICTURE, READING_NAME_SELECT_VNAME, TRANSLATE_PICTURE_SELECT_NAME,
                TRANSLATE_VNAME_SELECT_NAME, LISTEN_SELECT_NAME, LISTEN_SELECT_VNAME, LISTEN_SELECT_PICTURE, SPELLING_VNAME_INPUT_NAME, SPELLING_AUDIO_INPUT_NAME);
        EnumSet<VocabsetType> right = EnumSet.noneOf(VocabsetType.class), wrong = EnumSet.noneOf(VocabsetType.class);
        // Keeps answering until each of the nine kinds has been graded both right and wrong, with
        // 400 turns as the cap.
        for (int turn = 0; turn < 400 && !(right.containsAll(kinds) && wrong.containsAll(kinds)); turn++) {
            IVocabsetQuestion q = question(page(host));
            VocabsetType kind = q.getType();
            assertTrue(kind + " in an advanced set", kinds.contains(kind) || kind == FLASH_CARD);
            // Flash cards have nothing to grade, so a single check moves past them.
            if (kind == FLASH_CARD) { check(host); continue; }
            if (kind == READING_NAME_SELECT_VNAME) assertTrue(visibleTexts(page(host).getView()).contains(word(q).getName())); // the word to read
            // Example: the first LISTEN_SELECT_NAME is answered rightly and goes into right, so
            // the next LISTEN_SELECT_NAME gets r false and is answered wrongly.
            boolean r = !right.contains(kind); // a kind already answered rightly is answered wrongly
            choose(host, r);
            // A wrong spelling shows the correct word in name_tv rather than the generic incorrect
            // text; all other wrong answers show that text.
            assertEquals(kind + " graded", r ? main.getString(R.string.answer_correct) : kind.name().startsWith("SPELLING")
                    ? word(q).getName() : main.getString(R.string.answer_incorrect), text(host, R.id.name_tv));
            assertEquals(main.getString(R.string.continue_next), text(host, R.id.check));
            check(host);
            // After a wrong answer, continuing must lead to a flash card of the same word.
            if (!r) assertEquals(FLASH_CARD + " " + word(q).getName(), question(page(host)).getType() + " " + word(question(page(host))).getName());
            (r ? right : wrong).add(kind);
        }
        assertEquals(kinds, right);
        assertEquals(kinds, wrong);
        // A set of exactly four words gets translate exercises too.
        List<ChildVocabset> four = new ArrayList<>(set.getChildren().subList(0, 4));
        // Builds translate questions straight from the first four words, with the first of them as
        // the asked word.
        assertTrue(VocabsetTranslateGenerate.generateVocabsetTranslate(four, four.get(0)).getType().name().startsWith("TRANSLATE"));
    }

    @Test
    public void skillsAreMaskedByTheSetType() {
        // Speak first: the other sets then share its words, not its masks nor its progress.
        String[][] cases = {{"" + SPEAK, "o,-1,-1,-1,-1,o"}, {"" + BASIC, "o,o,o,o,-1,-1"}, {"" + ADVANCED, "o,o,o,o,o,-1"}};
        // Signs the learner up and finds the course without showing any set, so the loop can open
        // each set in turn.
        open(0);
        for (String[] c : cases) {
            VocabsetLearningFragment host = reopen(Integer.parseInt(c[0]));
            check(host);
            // The first check is Learn now; the second moves on from the first card.
            check(host);
            // Example: "3,0,0,0,0,-1" becomes "o,o,o,o,o,-1", because a digit is replaced only
            // after the start, a comma or a space, so the digit after a minus sign stays.
            await("the word states of " + c[0], () -> String.join(" ", states(Integer.parseInt(c[0]))).replaceAll("(^|,| )\\d", "$1o")
                    .equals(String.join(" ", Collections.nCopies(set.getChildren().size(), c[1]))));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(8, leaf(SPEAK).getProgress()); // one card of six seen: 3 of 6 points on one word
    }

    @Test
    public void withFewerThanFourWordsEveryTurnIsAFlashCardUpTo100() {
        VocabsetLearningFragment host = open(BASIC);
        check(host);
        for (int turn = 0; turn < 30 && !(page(host) instanceof TestSummaryFragment); turn++) {
            assertTrue(page(host) instanceof FlashCardFragment);
            answer(host, true);
        }
        assertTrue(visibleTexts(page(host).getView()).contains(main.getString(R.string.test_summary_percent, 100)));
    }

    @Test
    public void speakingNeedsTheMicrophoneCountsOnlyAt100AndCanBeSkippedThenTurnedBackOn() throws Exception {
        VocabsetLearningFragment host = openSpeakingSet();
        // Skipping the speaking exercise ends the set once every card has been seen; btn_redo then
        // restarts it, and clickIn returning true lets the tap sit in the loop condition.
        do {
            until(host, SpeakingFragment.class);
            clickIn(page(host), R.id.skip);
            clickIn(page(host).getChildFragmentManager().findFragmentByTag("confirm"), R.id.btn_right);
            // Every card already seen: skipping ends the set. Try again.
        } while (page(host) instanceof TestSummaryFragment && clickIn(page(host), R.id.btn_redo));
        // Walks through flash cards until the confirm dialog offering to turn speaking back on
        // appears, with 30 turns as the cap.
        for (int turn = 0; turn < 30 && confirm(host) == null; turn++) {
            assertTrue(page(host) instanceof FlashCardFragment);
            check(host);
        }
        assertEquals(main.getString(R.string.message_enable_speak), text(confirm(host), R.id.tv_message_confirm));
        clickIn(confirm(host), R.id.btn_ok);

        SpeakingFragment speaking = until(host, SpeakingFragment.class);
        idle(1500); // its word is heard, then the microphone is asked for
        // With the microphone denied, the permission dialog must show and no recogniser may have
        // been created.
        microphone(false);
        assertTrue(speaking.getChildFragmentManager().findFragmentByTag("tag_dialog_permission") instanceof PermissionDialog);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A tap on the voice button asks for the microphone again, and this time it is granted.
        clickIn(speaking, R.id.voice);
        microphone(true);
        ChildVocabset said = word(question(speaking));
        say(said.getName());
        assertTrue(text(speaking, R.id.result).contains(main.getString(R.string.dictation_practice_very_good)));
        check(host);
        // The word's last skill value ends in 3 after a right answer; the missed word below ends
        // in 1.
        await(said.getName() + " spoken", () -> states(SPEAK).get(set.getChildren().indexOf(said)).endsWith(",3"));

        speaking = until(host, SpeakingFragment.class);
        idle(1500);
        // The result is delivered while listening; the next tap on voice then stops the
        // recogniser.
        say("sheep");
        clickIn(speaking, R.id.voice); // stops listening
        assertTrue(text(speaking, R.id.result).contains(main.getString(R.string.dictation_practice_not_correct)));
        check(host);
        ChildVocabset missed = word(question(speaking));
        // Compares through the word's string form, so the same word must come back as the flash
        // card.
        assertEquals(FLASH_CARD + " " + missed, question(page(host)).getType() + " " + word(question(page(host))));
        check(host);
        await(missed.getName() + " missed", () -> states(SPEAK).get(set.getChildren().indexOf(missed)).endsWith(",1"));
    }

    @Test
    public void theWordListsJumpToAWordAndItsFlashCardPager() {
        VocabsetLearningFragment host = open(ADVANCED);
        // Row 1 is expected to be dog; the flash card opened from it is checked below by name.
        View dog = row(page(host).getView().findViewById(R.id.recycler_view), 1);
        dog.findViewById(R.id.audio).performClick();
        // Audio is a singleton, so this reads whatever its row button started playing.
        assertTrue(Audio.Companion.get().isPlaying() && Audio.Companion.get().getAudioPath().endsWith("/files/dog-us.mp3"));
        dog.performClick();
        idle(300);
        FlashCardFragment card = (FlashCardFragment) page(host);
        assertEquals("dog", word(question(card)).getName());
        assertTrue(visibleTexts(card.getView()).contains("/dɒɡ/")); // its phonetics, in one pair of slashes
        ViewPager pager = card.getView().findViewById(R.id.flash_card);
        assertEquals(3, pager.getAdapter().getCount()); // two pictures and a video
        // Two taps on next move from page 0 to page 2, the video page.
        clickIn(card, R.id.view_pager_next);
        clickIn(card, R.id.view_pager_next);
        assertEquals(2, pager.getCurrentItem());
        idle(500);
        boolean player = false;
        // The player sits two levels of child fragments down, inside the pager's page fragment.
        for (Fragment item : card.getChildFragmentManager().getFragments())
            for (Fragment f : item.getChildFragmentManager().getFragments()) player |= f instanceof VietEDYoutubeFragment;
        assertTrue("the video page plays in the YouTube player", player);
        check(host);

        host.getView().findViewById(R.id.menu).performClick();
        idle(300);
        Fragment menu = host.getChildFragmentManager().findFragmentByTag("menu");
        // Row 5 of the menu's word summary jumps straight to that word's card, which must be book.
        row(menu.getView().findViewById(R.id.recycler_vocab_summary), 5).performClick();
        idle(300);
        assertEquals("book", word(question(page(host))).getName());
        check(host);
        // A card that has been seen scores 3 in p0; p5 stays -1, which is the mask of an advanced
        // set.
        String seen = "3,0,0,0,0,-1", unseen = "0,0,0,0,0,-1";
        // Only dog (index 1) and book (index 5) were opened, so every other word must stay unseen.
        await("both cards counted as seen", () -> states(ADVANCED).equals(Arrays.asList(unseen, seen, unseen, unseen, unseen, seen)));
    }

    // ---- the app, as a new learner ----

    /** A new learner (signed up through the app's DfeSignUp, so its progress starts empty) opens the set. */
    private VocabsetLearningFragment open(int iid) {
        // A random address gives every test its own account, so no progress is carried over from
        // earlier runs.
        String mail = "vocab-" + UUID.randomUUID() + "@example.com";
        new DfeSignUp(DfeModel.Companion.getAPI(), new SignUp("Vocab Learner", "secret123", mail)).startRequest();
        // The request is started without a listener, so the test waits on the session instead.
        waitUntil("the new learner signed in", () -> SessionManager.getInstance().hasUser());
        main = launch().get();
        // Gives the launched activity time to finish its start-up requests before the course list
        // is asked for.
        idle(3000);
        DfeMyCourse courses = new DfeMyCourse("public", 1, 12);
        for (Path p : load(courses, courses::startRequest).getCourses()) if (p.getIid() == 100) course = p;
        // With iid 0 only the learner and the course are set up, and null is returned.
        return iid == 0 ? null : reopen(iid);
    }

    /** Loads the set as SyllabusFragment.openVocabset does and shows it through the navigation manager. */
    private VocabsetLearningFragment reopen(int iid) {
        idle(300);
        // Holds the loaded set, or the string "error"; in that case the cast to Vocabset below
        // throws.
        AtomicReference<Object> got = new AtomicReference<>();
        new DataController().loadVocabset(course.getIid(), iid, new DataController.Listener() {
            public void success(Object o) { got.set(o); }
            public void error() { got.set("error"); }
        });
        await("the set and its progress", () -> got.get() != null);
        set = (Vocabset) got.get();
        // leaf is fetched fresh here, so the screen starts from the progress the server holds
        // right now.
        main.navigationManager.showPage(VocabsetLearningFragment.Companion.newInstance(leaf(iid), course, set));
        idle(500);
        return (VocabsetLearningFragment) activePage(main);
    }

    /** The set as the replacement's syllabus gives it, with its progress. */
    private ILeaf leaf(int iid) {
        DfeGetCourseSyllabus syllabus = new DfeGetCourseSyllabus();
        // Looks only at the children of first-level ScoSco nodes; a leaf found at any other depth
        // is not returned.
        for (Node n : load(syllabus, () -> syllabus.startRequest(course.getSyllabus(), course.getIid(), 3)).getCourseSyllabus().getChildren())
            for (Node c : n instanceof ScoSco && ((ScoSco) n).getChildren() != null ? ((ScoSco) n).getChildren() : new Node[0])
                if (c instanceof ILeaf && ((ILeaf) c).getIid() == iid) return (ILeaf) c;
        // On null, a caller's getProgress throws inside await, which wraps the failure in an
        // AssertionError named after what it waited for.
        return null;
    }

    /** Each word's skill states (p0..p5) the replacement keeps for the shown set. */
    private List<String> states(int iid) {
        DfeGetVocabsetProgress progress = new DfeGetVocabsetProgress(100, iid);
        Map<String, WordProgress> words = load(progress, progress::startRequest).getData();
        List<String> out = new ArrayList<>();
        for (ChildVocabset w : set.getChildren()) {
            // Progress is keyed by the word's iid as a string; a word with no entry yields "" at
            // its index, so every list matches the set's word order.
            WordProgress p = words.get("" + w.getIid());
            out.add(p == null ? "" : p.p0 + "," + p.p1 + "," + p.p2 + "," + p.p3 + "," + p.p4 + "," + p.p5);
        }
        return out;
    }

    private static <T> T load(DfeModel<T> dfe, Runnable start) {
        AtomicReference<T> got = new AtomicReference<>();
        // Errors are ignored, so a failed request shows up as a timeout in waitUntil.
        dfe.addOnResponseListener(new OnResponseListener<T>() {
            public void onResponseSuccess(T r) { got.set(r); }
            public void onResponseError(ErrorType t) { }
        });
        // Started only after the listener is added, so even an immediate reply is caught.
        start.run();
        waitUntil("a reply", () -> got.get() != null);
        return got.get();
    }

    /** Like waitUntil, letting time pass too: audio downloads report on delayed messages. */
    private static void await(String what, Callable<Boolean> condition) throws AssertionError {
        // The deadline is 15 seconds of wall-clock time, since this loop also sleeps in real time.
        long end = System.currentTimeMillis() + 15000;
        try {
            // Each poll runs the looper for 50 ms of scheduled time and sleeps 20 ms so that
            // background threads can deliver. The timeout assertion is an Error, so it is not
            // caught below; only exceptions thrown by the condition are wrapped.
            for (; !condition.call(); idle(50), Thread.sleep(20)) assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    // ---- the screen, as a learner uses it ----

    private static Fragment page(VocabsetLearningFragment host) {
        // Idling first lets pending fragment transactions commit before the content fragment is
        // looked up.
        idle(100);
        return host.getChildFragmentManager().findFragmentById(R.id.content_layout);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Learn now, check or continue. */
    private static void check(VocabsetLearningFragment host) {
        clickIn(host, R.id.check);
    }

    private static boolean clickIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle(300);
        // Always true, so calls can be placed inside loop conditions.
        return true;
    }

    private static ConfirmDialogFragment confirm(VocabsetLearningFragment host) {
        // Returns the first confirm dialog among the host's child fragments, or null when none is
        // showing.
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (f instanceof ConfirmDialogFragment) return (ConfirmDialogFragment) f;
        return null;
    }

    /** Goes on through flash cards until a page of the kind shows. */
    private static <T extends Fragment> T until(VocabsetLearningFragment host, Class<T> kind) {
        // Any other page met on the way must be a flash card. After 30 turns the cast below throws
        // if the page is still not of the wanted kind.
        for (int turn = 0; turn < 30 && !kind.isInstance(page(host)); turn++) {
            assertTrue(page(host) + " in a speaking set", page(host) instanceof FlashCardFragment);
            check(host);
        }
        return kind.cast(page(host));
    }

    private static IVocabsetQuestion question(Fragment page) {
        // Returns the first argument value that is a question, whatever its key; a page without
        // one yields null.
        for (String key : page.getArguments().keySet())
            if (page.getArguments().get(key) instanceof IVocabsetQuestion) return (IVocabsetQuestion) page.getArguments().get(key);
        return null;
    }

    /** The word a question asks, known by its sound. */
    private ChildVocabset word(IVocabsetQuestion q) {
        // Words are matched by their mp3 path, so when two words share a path the first one in set
        // order wins.
        for (ChildVocabset w : set.getChildren()) if (w.getAudio().getMp3().equals(q.getAudioPath())) return w;
        throw new AssertionError("no word sounds " + q.getAudioPath());
    }

    /** The list's row of the set's i-th word, scrolled to. */
    private View row(RecyclerView list, int i) {
        // Scrolls and idles before the lookup because findViewByPosition returns only rows that
        // have been laid out.
        list.scrollToPosition(i);
        idle(100);
        View row = list.getLayoutManager().findViewByPosition(i);
        assertTrue(visibleTexts(row).contains(set.getChildren().get(i).getVname()));
        return row;
    }

    private static RecyclerView list(View view) {
        // Depth-first search for the first RecyclerView, which does not look inside a RecyclerView
        // for a nested one. Example: for a page whose list is its second child, child 0 yields
        // null and child 1 is returned.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++)
            if (list(((ViewGroup) view).getChildAt(i)) != null) return list(((ViewGroup) view).getChildAt(i));
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    /** Taps the right or a wrong choice (or types the word or a misspelling) and checks it. */
    private void choose(VocabsetLearningFragment host, boolean right) {
        Fragment p = page(host);
        ChildVocabset w = word(question(p));
        if (p instanceof SpellingFragment) {
            ((EditText) p.getView().findViewById(R.id.answer)).setText(right ? w.getName().toUpperCase() + " " : w.getName() + "s");
        } else {
            RecyclerView list = list(p.getView());
            List<?> items = ((BaseRecyclerAdapter<?>) list.getAdapter()).dataSource;
            int i = 0;
            // Calls isCorrect through reflection on each adapter item until one matches the wanted
            // rightness; the first match is tapped.
            try {
                while ((Boolean) items.get(i).getClass().getMethod("isCorrect").invoke(items.get(i)) != right) i++;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            list.scrollToPosition(i);
            idle(100);
            View row = list.getLayoutManager().findViewByPosition(i);
            List<String> texts = visibleTexts(row);
            // The row must show the asked word's name or vname exactly when it is the right
            // choice.
            assertTrue(texts + " for " + w.getName(), right == (texts.contains(w.getName()) || texts.contains(w.getVname())));
            // The row's centre in the list's own coordinates, where the touch events below land.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up event 50 ms apart go through the list's own touch handling instead
            // of a click on the row view.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle(100);
        }
        check(host);
    }

    /** Answers the shown page and goes on. */
    private void answer(VocabsetLearningFragment host, boolean right) {
        Fragment p = page(host);
        // Flash cards have no choice to make, so only the checks below run.
        if (!(p instanceof FlashCardFragment)) choose(host, right);
        check(host);
        if (page(host) == p) check(host); // no later word open in this round: the next tap starts a new one
    }

    // ---- the device: the Google app's recogniser and the microphone ----

    private VocabsetLearningFragment openSpeakingSet() throws Exception {
        // Installs an enabled package that declares a service for
        // RecognitionService.SERVICE_INTERFACE, so a query for a recognition service finds one.
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo google = new PackageInfo();
        google.packageName = "com.google.android.googlequicksearchbox";
        google.applicationInfo = new ApplicationInfo();
        google.applicationInfo.packageName = google.packageName;
        google.applicationInfo.enabled = true;
        pm.installPackage(google);
        ComponentName service = new ComponentName(google.packageName, google.packageName + ".VoiceRecognitionService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        VocabsetLearningFragment host = open(SPEAK);
        // Presses Learn now, so the caller starts on the first exercise.
        check(host);
        return host;
    }

    /** The user answers the system's request for the microphone, which the system hands back to the activity. */
    private void microphone(boolean allow) {
        // The last permission request the activity made; it fails here if none was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The grant is recorded only when allowing, so a later permission check still fails after
        // a denial.
        if (allow) shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // In the results, 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{allow ? 0 : -1});
        // Delivers the answer through Activity's dispatchActivityResult under the
        // permission-request key, which passes it on to the activity's permission callback.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult", from(String.class, "@android:requestPermissions:"),
                from(int.class, asked.requestCode), from(int.class, Activity.RESULT_OK), from(Intent.class, answer), from(String.class, "permission"));
        idle(300);
    }

    /** The recogniser hears the text. */
    private static void say(String text) {
        Bundle heard = new Bundle();
        // A single candidate, which becomes the recogniser's only result.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        // Goes to the most recently created recogniser, so listening must already have started.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        idle(300);
    }
}
