/*
 * Sends learning, course, payment and screen events to Firebase Analytics through one lazily
 * created shared instance. Most log methods join their name arguments with "->" into one id and
 * pass it through Text.removeAccent. The id goes into both the item id and item name parameters. A
 * content-type string marks the kind of event, and every call logs it as a SELECT_CONTENT event.
 * The Firebase handle is fetched once, from the application object, when the instance is built.
 */
package co.ixsavan.vieted.firebase.analytics;

import android.os.Bundle;
import android.support.annotation.Nullable;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.utils.strings.Text;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AnalyticController {

	public static AnalyticController sInstance;

	/**
	 * The first call creates the instance. Later calls return that same object.
	 */
	public static AnalyticController get() {
		if (sInstance == null) {
			sInstance = new AnalyticController();
		}
		return sInstance;
	}

	public FirebaseAnalytics mFirebaseAnalytics;

	public AnalyticController() {
		// Requires the application object to exist already, because VietEDApp.get() supplies the
		// context.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(VietEDApp.get());
	}

	public void logItemStart(@Nullable String pathName, @Nullable String thematicName, @Nullable String lessonName, @Nullable String itemName) {
		// String.format writes null arguments as the text "null". For example ("Path", null, "L1",
		// "Item") becomes "Path->null->L1->Item" before accents are removed.
		String id = Text.removeAccent(String.format(Locale.ENGLISH, "%s->%s->%s->%s", pathName, thematicName, lessonName, itemName));

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
		// Start, finish and skip are logged under the same event name, so this content type is the
		// only thing that tells them apart.
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ItemView Start");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void logItemFinish(@Nullable String pathName, @Nullable String thematicName, @Nullable String lessonName, @Nullable String itemName) {
		String id = Text.removeAccent(String.format(Locale.ENGLISH, "%s->%s->%s->%s", pathName, thematicName, lessonName, itemName));

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ItemView Finished");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void logItemSkip(@Nullable String pathName, @Nullable String thematicName, @Nullable String lessonName, @Nullable String itemName) {
		String id = Text.removeAccent(String.format(Locale.ENGLISH, "%s->%s->%s->%s", pathName, thematicName, lessonName, itemName));

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ItemView Skip");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void logOpenCourse(@Nullable String pathName, @Nullable String courseName) {
		String id = Text.removeAccent(String.format(Locale.ENGLISH, "%s->%s", pathName, courseName));

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Course");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void logPayment(@Nullable String source, @Nullable String key) {
		// A missing source is logged as "menu". A null key still shows up as "null" in the id.
		if (source == null) {
			source = "menu";
		}
		String id = Text.removeAccent(String.format(Locale.ENGLISH, "%s->%s", source, key));

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Payment");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	/**
	 * Unlike the other methods, the screen name is used as given: it is not passed through
	 * removeAccent, and a null name is stored as null.
	 */
	public void logScreen(@Nullable String screenName) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
}
