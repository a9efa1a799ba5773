package co.ixsavan.vieted.entities.response.getsco;

/**
 * This interface stores all methods that need to be implemented if you want
 * to make your own leaf of the syllabus tree, such as an exercise.
 */
public interface ILeaf extends Node {
    String getDescription();
}
