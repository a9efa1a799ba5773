/*
 * Declares two no-argument callbacks, nextVocabset and openFlashCard, for implementers to provide.
 */
package co.ixsavan.vieted.screens.learns.vocabset;

public interface VocabsetFragmentHost {
    void nextVocabset();
    void openFlashCard();
}
