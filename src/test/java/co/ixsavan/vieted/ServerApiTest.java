/*
 * Runs the app's Dfe request classes straight against the backend replacement and checks the
 * response objects they give back, with no screen involved. Every request goes through reply. It
 * adds a listener, starts the request through the given consumer, waits for a success and returns
 * the first value. Any error reply fails the test at once. Sign-in state lives in both
 * SessionManager and AppPrefers, so the sign-in test checks both stores before and after a
 * successful sign-in, and the other tests call signIn() before sending their requests.
 */
package co.ixsavan.vieted;

import com.quarivio.base.api.dfe.DfeModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import co.ixsavan.vieted.api.dfe.DfeGetCourseSyllabus;
import co.ixsavan.vieted.api.dfe.DfeGetDataQuestion;
import co.ixsavan.vieted.api.dfe.DfeGetP;
import co.ixsavan.vieted.api.dfe.DfeGetPathOverview;
import co.ixsavan.vieted.api.dfe.DfeGetSentenceList;
import co.ixsavan.vieted.api.dfe.DfeGetVocabset;
import co.ixsavan.vieted.api.dfe.DfePUpdate;
import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfe.DfeVideo;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.PResponse;
import co.ixsavan.vieted.entities.User;
import co.ixsavan.vieted.entities.Video;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.constants.ExerciseType;
import co.ixsavan.vieted.entities.constants.QuestionType;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.entities.questions.IQuestion;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.entities.response.GetDataQuestionResponse;
import co.ixsavan.vieted.entities.response.GetPResponse;
import co.ixsavan.vieted.entities.response.SignInResponse;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.entities.response.getsco.ScoExercise;
import co.ixsavan.vieted.entities.response.getsco.ScoSco;
import co.ixsavan.vieted.entities.response.getsco.ScoVideo;
import co.ixsavan.vieted.entities.response.getsco.ScoVocabSet;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.SessionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's own Dfe classes and response classes against the backend replacement, below the
 * screens (the sign-in screen is AccountTest's; the SCO read is in ServiceTest).
 */
public class ServerApiTest extends AppTestBase {

    /** Starts the Dfe request and returns what its listeners are given. */
    static <T, D extends DfeModel<T>> T reply(D dfe, Consumer<D> start) {
        // Filled by the listener callback and read only after waitUntil sees it non-empty, so only
        // the first success is returned even if more arrive.
        List<T> got = new ArrayList<>();
        dfe.addOnResponseListener(new OnResponseListener<T>() {
            @Override
            public void onResponseSuccess(T data) {
                got.add(data);
            }

            @Override
            public void onResponseError(ErrorType errorType) {
                // An error reply fails the test here with its ErrorType in the message, so reply
                // never returns a value for a failed request.
                fail("error " + errorType);
            }
        });
        // The listener is added before the request starts, so a reply that comes back quickly
        // cannot be missed.
        start.accept(dfe);
        // The message names the Dfe class, e.g. "the reply to DfeSignIn", so a failed wait shows
        // which request it was waiting on.
        waitUntil("the reply to " + dfe.getClass().getSimpleName(), () -> !got.isEmpty());
        return got.get(0);
    }

    private static SignInResponse signIn(String mail, String password) {
        // Returns the raw response whether the sign-in succeeded or not, so callers can assert on
        // getError.
        return reply(new DfeSignIn(new SignIn(mail, password)), DfeSignIn::startRequest);
    }

    @Test
    public void signInRefusesWrongAndEmptyCredentialsAndKeepsTheUser() {
        // A known mail with a wrong password must give ERROR_USER_PASS, not a generic failure.
        assertEquals(ErrorType.ERROR_USER_PASS, signIn(USER_MAIL, "not-the-password").getError());
        SignInResponse empty = signIn("", "");
        assertFalse(empty.isSuccess());
        assertEquals(ErrorType.EMPTY_USER_PASS, empty.getError());
        // Neither refused attempt may leave a user in the session or mark the app as signed in
        // within the stored preferences.
        assertFalse(SessionManager.getInstance().hasUser());
        assertFalse(AppPrefers.Companion.getInstance().isSignIn());

        assertTrue(signIn(USER_MAIL, USER_PASSWORD).isSuccess());
        User user = SessionManager.getInstance().getUserData();
        assertEquals(USER_MAIL, user.mail);
        assertFalse(user.token.isEmpty());
        assertTrue(AppPrefers.Companion.getInstance().isSignIn());
        // The token kept in preferences must equal the session's token.
        assertEquals(user.token, AppPrefers.Companion.getInstance().getDataUserSaved().token);

        // Empty credentials with the session's token: the app's silent sign-in gets the same user.
        SignInResponse again = signIn("", "");
        assertTrue(again.isSuccess());
        // The same id shows that the empty-credential sign-in resolved the existing user.
        assertEquals(user.id, again.userData.id);
    }

    @Test
    public void progressSavedByPUpdateIsReadBackWithTheParentsCp() {
        // Signs in first, so the progress requests below go out with a user's session.
        signIn();
        // Quiz 222 of course 200 has two questions: one at 40 and one done give the quiz cp 50.
        reply(new DfePUpdate(), d -> d.startRequest(200, 222, "2222", 40));
        PResponse saved = reply(new DfePUpdate(), d -> d.startRequest(200, 222, "2221", 100));
        assertEquals(100, saved.getMapP().get("2221").getP());
        // A cp of 50 means one of the two questions is done. An average of 40 and 100 would be 70,
        // so cp is not an average of the scores.
        assertEquals(50, saved.getMapP().get("222").getCP());

        // The reply is keyed by item id strings, the same keys as the update's map, and holds the
        // quiz's own entry "222" next to its items.
        GetPResponse read = reply(new DfeGetP(), d -> d.startRequest(200, 222, 3));
        assertEquals(100, read.getData().get("2221").getP());
        // Seeing the 40 from the first update shows that both writes were stored, not only the
        // latest.
        assertEquals(40, read.getData().get("2222").getP());
        assertEquals(50, read.getData().get("222").getCP());
    }

    @Test
    public void eachNodeTypeIsReadIntoTheAppsResponseClasses() {
        signIn();
        // The arguments are passed as given. The five top-level nodes are lessons whose first
        // child is checked, except the fifth, which is an exercise on its own.
        CourseSyllabus syllabus = reply(new DfeGetCourseSyllabus(), d -> d.startRequest(110, 100, 3)).getCourseSyllabus();
        Node[] lessons = syllabus.getChildren();
        assertEquals(5, lessons.length);
        assertTrue(((ScoSco) lessons[1]).childLevelOnes[0] instanceof ScoVocabSet);
        assertTrue(((ScoSco) lessons[3]).childLevelOnes[0] instanceof ScoVideo);
        // Two casts: the lesson to ScoSco, then its first child to ScoExercise, whose type must
        // come out as the DICTATION enum.
        assertEquals(ExerciseType.DICTATION, ((ScoExercise) ((ScoSco) lessons[2]).childLevelOnes[0]).getType());
        // A top-level exercise keeps its raw ntype string.
        assertEquals("survey", ((ScoExercise) lessons[4]).getNtype());

        GetDataQuestionResponse test = reply(new DfeGetDataQuestion(), d -> d.startRequest(130, "exercise"));
        // Collecting the distinct types lets the check compare sets, ignoring the order and any
        // repeats of a question type.
        EnumSet<QuestionType> types = EnumSet.noneOf(QuestionType.class);
        for (IQuestion q : test.getQuestionList()) types.add(q.getType());
        // Exactly these six types must appear: a missing type or any extra type both fail.
        assertEquals(EnumSet.of(QuestionType.INTRODUCTION, QuestionType.INLINE, QuestionType.MULTIPLE_CHOICE,
                QuestionType.REORDER, QuestionType.MATCHING_PAIR, QuestionType.PARENT_QUESTION), types);
        // A survey is read through the same response class as an exercise; only the second
        // argument differs.
        assertEquals(2, reply(new DfeGetDataQuestion(), d -> d.startRequest(170, "survey")).getQuestionList().size());

        // The word list of the first sentence is checked at index 2, the third word.
        Sentence sentence = reply(new DfeGetSentenceList(), d -> d.startRequest(100, "150", 4)).getSentenceList().get(0);
        assertEquals("ship", sentence.wordList.get(2).name);
        // DfeGetVocabset takes its id in the constructor, so its startRequest needs no arguments.
        assertEquals(6, reply(new DfeGetVocabset(140), DfeGetVocabset::startRequest).getVocabset().children.size());

        // The second argument picks the content kind. One DfeVideo class serves VIDEO, PDF and
        // TEXT, each filling a different field of Video.
        Video video = reply(new DfeVideo(), d -> d.startRequest(160, "VIDEO")).getVideo();
        // getVid gives a two-element array: the provider first, then the video id.
        assertArrayEquals(new String[]{"youtube", "M7lc1UVf-VE"}, video.getVid());
        assertTrue(reply(new DfeVideo(), d -> d.startRequest(163, "PDF")).getVideo().pdf.endsWith(".pdf"));
        assertTrue(reply(new DfeVideo(), d -> d.startRequest(164, "TEXT")).getVideo().content.contains("My day"));
        // Only the slug of the path with id 2 is checked.
        assertEquals("phonetics-v29", reply(new DfeGetPathOverview(), d -> d.startRequest(2)).getPath().slug);
    }
}
