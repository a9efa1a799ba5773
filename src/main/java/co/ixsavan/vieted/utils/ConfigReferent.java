/*
 * Holds two confirmation settings in a preferences file named config_file, through BasePrefers.
 * The constructor loads both flags into fields, defaulting to true; the setters change only those
 * fields, and save writes both back and calls apply. getInstance keeps one shared object created
 * with the first Context it is given.
 */
package co.ixsavan.vieted.utils;

import android.content.Context;

import com.ntq.utils.BasePrefers;

public class ConfigReferent extends BasePrefers {
    public static final String CONFIG_FILE_NAME = "config_file";
    public static String EXTRA_IS_SHOW_CONFIRM_RESET_PROGRESS_WHEN_STUDY = "extra_is_show_confirm_reset_progress_when_study";
    public static String EXTRA_IS_SHOW_CONFIRM_IN_LEARN_QUESTION = "extra_is_show_confirm_in_learn_question";
    public boolean isShowConfirmResetProgressWhenStudy;
    public boolean isShowConfirmInLearnQuestion;

    /**
     * Once it exists, getInstance ignores the Context passed to it by later callers.
     */
    public static ConfigReferent instance;


    public static ConfigReferent getInstance(Context context) {
        if(instance == null) {
            instance = new ConfigReferent(context);
        }

        return instance;
    }

    public ConfigReferent(Context context) {
        super(context);
        // Missing keys read as true, so both confirmations show until turned off and saved.
        isShowConfirmResetProgressWhenStudy = mPreferences.getBoolean(EXTRA_IS_SHOW_CONFIRM_RESET_PROGRESS_WHEN_STUDY, true);
        isShowConfirmInLearnQuestion = mPreferences.getBoolean(EXTRA_IS_SHOW_CONFIRM_IN_LEARN_QUESTION, true);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String getFileName() {
        return CONFIG_FILE_NAME;
    }

    /**
     *
     * @return show confirm or not when reset progress in study mode
     */
    public boolean isShowConfirmResetProgressWhenStudy() {
        return isShowConfirmResetProgressWhenStudy;
    }

    /**
     *
     * @return show confirm or not in learn question
     */
    public boolean isShowConfirmInLearnQuestion() {
        return isShowConfirmInLearnQuestion;
    }

    /**
     * Changes only the field; call save to store it.
     */
    public void setShowConfirmResetProgressWhenStudy(boolean showConfirmResetProgressWhenStudy) {
        isShowConfirmResetProgressWhenStudy = showConfirmResetProgressWhenStudy;
    }

    /**
     * Changes only the field; call save to store it.
     */
    public void setShowConfirmInLearnQuestion(boolean showConfirmInLearnQuestion) {
        isShowConfirmInLearnQuestion = showConfirmInLearnQuestion;
    }

    /**
     * save all settings
     */
    public void save() {
        mEditor.putBoolean(EXTRA_IS_SHOW_CONFIRM_RESET_PROGRESS_WHEN_STUDY, isShowConfirmResetProgressWhenStudy);
        mEditor.putBoolean(EXTRA_IS_SHOW_CONFIRM_IN_LEARN_QUESTION,         isShowConfirmInLearnQuestion);
        mEditor.apply();
    }
}
