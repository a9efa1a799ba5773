package co.ixsavan.vieted.entities.response.getsco;

/**
 * This interface stores all methods that need to be implemented if you want
 * a syllabus item to provide its display text.
 */
public interface IScoText {
    String getText();
}
