package co.ixsavan.vieted;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evn.elearning.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import co.ixsavan.vieted.api.ApiImpl;
import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.api.dfe.DfeSignUp;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.request.SignUp;
import co.ixsavan.vieted.screens.learns.question.SurveySummaryFragment;
import co.ixsavan.vieted.screens.learns.question.inline.IndexedClickableSpan;
import co.ixsavan.vieted.screens.learns.question.inline.InlineAnswerSelectDialog;
import co.ixsavan.vieted.screens.learns.question.introduction.IntroductionFragment;
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment;
import co.ixsavan.vieted.screens.learns.question.parent_question.ParentQuestionFragment;
import co.ixsavan.vieted.screens.learns.question.sentence_order.DragDropLayout;
import co.ixsavan.vieted.screens.learns.question.sentence_order.ItemAnswerDragView;
import co.ixsavan.vieted.screens.learns.question.vote.VoteFragment;
import co.ixsavan.vieted.screens.learns.question.word_order.WordOrderGroupView;
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment;
import co.ixsavan.vieted.screens.syllabus.LectureView;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.widgets.QuestionProgressView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Course 100's exercise 130 (every question kind), its result page, survey 170; course 200's exercise 223 (open-ended). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // real text layout: blanks are tapped where they are drawn
public class QuestionTest extends AppTestBase {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private QuestionLearningFragment ql;
    private List<String> shownAfterCheck;

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void everyQuestionKindGradedRightThenRedoAndSkipToTheEnd() throws Exception {
        openQuestions(100, 110, 130);
        // 1301 introduction: Continue at once marks it done.
        assertTrue(page() instanceof IntroductionFragment);
        assertEquals("1/15", counter());
        // The counter's circle (3 x common_10dp) and the % label over its line fit in the bar.
        QuestionProgressView bar = ql.getView().findViewById(R.id.progress_bar);
        Rect label = new Rect();
        bar.getMPaintBg().getTextBounds(bar.toString(), 0, bar.toString().length(), label);
        assertTrue(bar.getHeight() >= 3 * activity.getResources().getDimensionPixelSize(R.dimen.common_10dp)
                && bar.getHeight() / 2 - bar.getMRadius() - bar.getMLineHeight() + label.top >= 0);
        assertEquals("Continue", check().getText().toString());
        press();
        waitWithClock("the introduction saved", () -> p(1301) == 100);
        assertEquals("2/15", counter());
        assertFalse(check().isEnabled());
        // One answer: 1302 text (with its own feedback), 1303 picture, 1304 picture and text, 1305 text and audio.
        pickText(0); grade(true, "Correct!\nRight!");
        pickPicture(1); grade(true);
        pickPicture(0); grade(true);
        pickText(1); grade(true);
        // Several answers: 1306 text, 1307 picture, 1308 picture and text, 1309 text and audio.
        pickText(0, 2); grade(true);
        pickPicture(0, 2); grade(true);
        pickPicture(0, 1); grade(true);
        pickText(0, 2); grade(true);
        // 1310 word order "I like green tea" from [green, I, tea, like].
        tapWords(1, 3, 0, 2); grade(true);
        // 1311 two typed blanks ("'m" accepted), 1312 one chosen from the list.
        typeBlank(0, "is");
        typeBlank(1, " 'M ");
        grade(true);
        chooseBlank("are"); grade(true);
        // 1313 matching pairs: the meanings [2 sách, 3 táo, 1 mèo] dragged into [1, 2, 3].
        drag(2, 0);
        drag(2, 1);
        grade(true);
        // 1314 sticky introduction over 1315 and 1316, up to its end marker.
        assertTrue(page() instanceof ParentQuestionFragment);
        assertEquals("14/15", counter());
        pickText(1); grade(true);
        assertEquals("15/15", counter());
        typeBlank(0, "bus"); grade(true);
        // The result page's circle, filled; the exercise's progress is the replies' cp.
        assertEquals("100%", percent());
        assertEquals(Color.GREEN, circlePixel());
        waitWithClock("the leaf progress", () -> ql.leaf.getProgress() == record(130).get("cp").getAsInt());
        assertEquals(100, ql.leaf.getProgress());
        assertEquals(100, ((QuestionProgressView) ql.getView().findViewById(R.id.progress_bar)).getProgress());
        // Redo resets the exercise on the replacement and starts again.
        page().getView().findViewById(R.id.btn_redo).performClick();
        waitWithClock("the exercise reset", () -> record(130) == null && record(1302) == null);
        assertTrue(page() instanceof IntroductionFragment);
        assertEquals("1/15", counter());
        assertEquals(0, ((QuestionProgressView) ql.getView().findViewById(R.id.progress_bar)).getProgress());
        // Skip (shown since the first inline page) moves on, through the parent's children too.
        for (int i = 0; i < 15; i++) {
            Fragment before = current();
            ql.getView().findViewById(R.id.skip).performClick();
            assertNotSame(before, current());
        }
        assertEquals("0%", percent());
        assertEquals(Color.BLUE, circlePixel());
        // Next finishes: back to the syllabus.
        page().getView().findViewById(R.id.next).performClick();
        idle(500);
        assertTrue(activePage(activity) instanceof SyllabusFragment);
    }

    @Test
    public void everyQuestionKindGradedWrongAndEmptyAnswersNotChecked() throws Exception {
        openQuestions(100, 110, 130);
        press();
        pickText(1); grade(false, "Incorrect\nNot quite.");
        pickPicture(0); grade(false);
        pickPicture(2); grade(false);
        pickText(0); grade(false);
        // Several answers: one missing, one too many, one chosen and taken back, a wrong one.
        pickText(0); grade(false);
        pickPicture(0, 1, 2); grade(false);
        pickPicture(0, 0); grade(false);
        pickText(1); grade(false);
        // Word order: a word taken back leaves nothing to check; too few words show the right order.
        tapWords(1, 1);
        assertFalse(check().isEnabled());
        tapWords(1, 3); grade(false, "I like green tea ");
        // Inline: an empty blank leaves nothing to check; a wrong blank shows the accepted answers.
        typeBlank(0, "is");
        assertFalse(check().isEnabled());
        typeBlank(1, "are"); grade(false);
        assertTrue(shownAfterCheck.contains("My name is Anna and I are (am,'m) from Hanoi."));
        chooseBlank("is"); grade(false);
        // Matching pairs left as they come; then the parent's children.
        grade(false);
        pickText(0); grade(false);
        typeBlank(0, "car"); grade(false);
        // Only the introduction is done: 1 of 15.
        assertEquals("7%", percent());
        waitWithClock("the leaf progress", () -> ql.leaf.getProgress() == 7 && record(130).get("cp").getAsInt() == 7);
    }

    @Test
    public void theQuestionReachedIsKeptWhenTheActivityIsMadeAgain() throws Exception {
        openQuestions(100, 110, 130);
        press();
        pickText(0); grade(true);
        assertEquals("3/15", counter());
        controller.recreate();
        idle(500);
        activity = controller.get();
        ql = (QuestionLearningFragment) activePage(activity);
        assertEquals("3/15", counter());
    }

    @Test
    public void anExerciseWithAnOpenEndedQuestionIsRefused() {
        openSyllabus(200, 210, 223);
        row(223).performClick();
        waitWithClock("the refusal", () -> "This question type is not supported.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activePage(activity) instanceof SyllabusFragment);
    }

    @Test
    public void aSurveyIsRatedAnsweredUngradedCommentedAndThenTaken() throws Exception {
        openQuestions(100, 110, 170);
        // The stars page first: Continue waits for a rating.
        assertTrue(page() instanceof VoteFragment);
        assertEquals(View.GONE, ql.getView().findViewById(R.id.progress_bar).getVisibility());
        assertFalse(check().isEnabled());
        assertEquals("Continue", check().getText().toString());
        RatingBar stars = page().getView().findViewById(R.id.ratting);
        tapAt(stars, stars, stars.getWidth() * 0.7f, stars.getHeight() / 2f);
        assertEquals(4, (int) stars.getRating());
        press();
        // Its questions, ungraded: Continue moves straight on.
        pickText(1);
        assertEquals("Continue", check().getText().toString());
        Fragment question = current();
        press();
        pickText(0, 2);
        press();
        assertNotSame(question, current());
        assertEquals(View.INVISIBLE, ql.mToastView.getVisibility());
        assertEquals(-1, p(1701));
        // The comment box; Submit sends answers, rating and comment.
        SurveySummaryFragment summary = (SurveySummaryFragment) page();
        ((EditText) summary.getView().findViewById(R.id.comment_view)).setText("  Clear lessons. ");
        // Offline the send fails: the learner is told and stays to send again.
        System.setProperty(AppRequest.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        summary.getView().findViewById(R.id.submit_view).performClick();
        waitWithClock("the failed send", () -> ShadowToast.getLatestToast() != null && visibleTexts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.err_something_wrong)));
        assertSame(summary, page());
        System.setProperty(AppRequest.BASE_URL_PROPERTY, server.baseUrl());
        summary.getView().findViewById(R.id.submit_view).performClick();
        waitWithClock("the survey submitted", () -> activePage(activity) instanceof SyllabusFragment);
        assertEquals("Survey submitted. Thank you!", ShadowToast.getTextOfLatestToast());
        JsonObject take = server.surveyTake(SessionManager.getInstance().getUserData().getId(), "170_100");
        assertEquals("4", take.get("rating").getAsString());
        assertEquals("Clear lessons.", take.get("comment").getAsString());
        assertEquals("[1]", take.getAsJsonObject("answers").getAsJsonObject("1701").get("answer").toString());
        assertEquals("[1,2,1,2]", take.getAsJsonObject("answers").getAsJsonObject("1702").get("answer").toString());
        // The syllabus shows it taken and does not open it again.
        waitWithClock("the survey shown taken", () -> "100%".equals(((TextView) row(170).findViewById(R.id.mProgressView)).getText().toString()));
        row(170).performClick();
        waitWithClock("the refusal", () -> "You have already taken this survey.".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertTrue(activePage(activity) instanceof SyllabusFragment);
    }

    // ---- the app as the user reaches it ----

    /** A new learner signed up through the app (progress and survey takes start empty), the app past its splash, the course's syllabus shown. */
    private void openSyllabus(int courseIid, int syllabusIid, int leafIid) {
        new DfeSignUp(new ApiImpl(), new SignUp("Quiz Taker", "pw123456", "quiz-" + UUID.randomUUID() + "@example.com")).startRequest();
        waitUntil("a new learner signed up", () -> SessionManager.getInstance().hasUser());
        controller = launch();
        activity = controller.get();
        idle(2500);
        Path course = new Path();
        course.iid = courseIid;
        course.syllabus = syllabusIid;
        activity.getNavigationManager().showPage(SyllabusFragment.Companion.newInstance(course));
        waitWithClock("the syllabus rows", () -> row(leafIid) != null);
    }

    private LectureView row(int leafIid) {
        Fragment page = activePage(activity);
        if (!(page instanceof SyllabusFragment) || page.getView() == null) return null;
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(10);
            for (int c = 0; c < list.getChildCount(); c++)
                if (list.getChildAt(c) instanceof LectureView && ((LectureView) list.getChildAt(c)).getItem().getIid() == leafIid)
                    return (LectureView) list.getChildAt(c);
        }
        return null;
    }

    private void openQuestions(int courseIid, int syllabusIid, int leafIid) {
        openSyllabus(courseIid, syllabusIid, leafIid);
        row(leafIid).performClick();
        waitWithClock("the question test", () -> activePage(activity) instanceof QuestionLearningFragment);
        idle(500);
        ql = (QuestionLearningFragment) activePage(activity);
    }

    private Fragment page() {
        idle(300);
        return ql.navigationController.getActive();
    }

    /** The question answered now: the page, or a parent question's child page. */
    private Fragment current() {
        Fragment page = page();
        return page instanceof ParentQuestionFragment ? page.getChildFragmentManager().findFragmentById(R.id.parent_question_layout) : page;
    }

    private TextView check() {
        return ql.getView().findViewById(R.id.check);
    }

    private String percent() {
        return ((TextView) page().getView().findViewById(R.id.percent)).getText().toString();
    }

    /** The colour the result page's circle shows three quarters down its middle, below the %. */
    private int circlePixel() {
        View circle = page().getView().findViewById(R.id.percent);
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        return bitmap.getPixel(circle.getWidth() / 2, circle.getHeight() * 3 / 4);
    }

    /** The footer button, pressed as only an enabled one can be. */
    private void press() {
        assertTrue("the footer button is enabled", check().isEnabled());
        check().performClick();
        idle(300);
    }

    private void grade(boolean right) throws Exception {
        grade(right, null);
    }

    /** Check: the verdict's toast and sound, the answer saved as 100 or 0, Continue; pressing again moves on. */
    private void grade(boolean right, String toast) throws Exception {
        Fragment question = current();
        int iid = Integer.parseInt(((BaseQuestionFragment) question).getQuestion().getIid());
        players.clear();
        press();
        String shown = ql.mToastView.mNameView.getText().toString();
        assertEquals(toast != null ? toast : right ? "Correct!" : "Incorrect", toast != null ? shown : shown.split("\n")[0]);
        assertEquals(right ? R.raw.right_answer : R.raw.wrong_answer1, players.get(players.size() - 1).getSourceResId());
        waitWithClock("question " + iid + " saved", () -> p(iid) == (right ? 100 : 0));
        assertEquals("Continue", check().getText().toString());
        shownAfterCheck = visibleTexts(question.getView());
        press();
        assertNotSame(question, current());
    }

    private void pickText(int... answers) {
        for (int a : answers) ((ViewGroup) current().getView().findViewById(R.id.question_content)).getChildAt(a).performClick();
    }

    private void pickPicture(int... answers) {
        RecyclerView list = current().getView().findViewById(R.id.list);
        for (int a : answers) tap(list, list.findViewHolderForAdapterPosition(a).itemView);
    }

    private void tapWords(int... words) {
        for (int w : words) ((WordOrderGroupView) current().getView().findViewById(R.id.word_order_group)).mListItems.get(w).performClick();
    }

    /** Taps the n-th blank where it is drawn. */
    private void tapBlank(int n) {
        View root = current().getView();
        TextView text = root.findViewById(R.id.question_content);
        Spanned spanned = (Spanned) text.getText();
        IndexedClickableSpan[] spans = spanned.getSpans(0, spanned.length(), IndexedClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        int offset = spanned.getSpanStart(spans[n]) + 1;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        tapAt(root, text, layout.getPrimaryHorizontal(offset), (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    /** Types into the n-th blank's keyboard field and closes it with Done (a tap after a closed answer list only closes that blank). */
    private void typeBlank(int n, String answer) {
        View panel = current().getView().findViewById(R.id.answer);
        for (int tries = 0; panel.getVisibility() != View.VISIBLE && tries < 2; tries++) tapBlank(n);
        EditText field = panel.findViewById(R.id.edt_answer);
        field.setText(answer);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
    }

    /** Opens the only select blank's answer list and picks the answer, which closes the list. */
    private void chooseBlank(String answer) {
        FragmentManager fragments = current().getChildFragmentManager();
        for (int tries = 0; fragments.getFragments().isEmpty() && tries < 2; tries++) tapBlank(0);
        RecyclerView list = ((InlineAnswerSelectDialog) fragments.getFragments().get(0)).mRecycleView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(answer)) tap(list, row);
        }
        assertTrue(fragments.getFragments().isEmpty());
    }

    /** Drags the answer in slot from onto the one in slot to (they swap), the drag sent to the layout as the window does. */
    private void drag(int from, int to) {
        DragDropLayout layout = current().getView().findViewById(R.id.dragDropLayout);
        ItemAnswerDragView dragged = layout.getMItemAnswerDragViewList().get(from), target = layout.getMItemAnswerDragViewList().get(to);
        long t = SystemClock.uptimeMillis();
        dragged.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
            layout.dispatchDragEvent(DragEvent.obtain(action, target.getX() + 5, target.getY() + 5, 0, 0, 0, dragged, null, null, null, null, true));
        idle(100);
    }

    private static void tap(View parent, View child) {
        tapAt(parent, child, child.getWidth() / 2f, child.getHeight() / 2f);
    }

    /** A finger down and up on parent at (x, y) of view. */
    private static void tapAt(View parent, View view, float x, float y) {
        int[] p = new int[2], v = new int[2];
        parent.getLocationInWindow(p);
        view.getLocationInWindow(v);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, x + v[0] - p[0], y + v[1] - p[1], 0));
        idle(200);
    }

    /** The "n/N" the progress bar draws. */
    private String counter() throws ReflectiveOperationException {
        idle(100);
        Field field = QuestionProgressView.class.getDeclaredField("text");
        field.setAccessible(true);
        return (String) field.get(ql.getView().findViewById(R.id.progress_bar));
    }

    /** The replacement's progress record of the item for the signed-in learner, null if none. */
    private static JsonObject record(int iid) throws Exception {
        URL url = new URL(server.baseUrl() + "/tracker?a=get&children=1&depth=0&tcos=" + iid + "&_sand_token=" + SessionManager.getInstance().getToken());
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("result").getAsJsonObject(String.valueOf(iid));
        }
    }

    private static int p(int iid) throws Exception {
        return record(iid) == null ? -1 : record(iid).get("p").getAsInt();
    }
}
