package co.ixsavan.vieted.utils.strings;

/**
 * One word of a target sentence and whether it was recognised correctly.
 */
public class WordValidate {
    private String word;
    private boolean status;

    public WordValidate(String word, boolean status) {
        this.word = word;
        this.status = status;
    }

    public String getWord() {
        return word;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
