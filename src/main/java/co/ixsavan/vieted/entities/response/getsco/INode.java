package co.ixsavan.vieted.entities.response.getsco;

/**
 * This interface stores all methods that need to be implemented if you want to
 * create your own class with children to put in the syllabus tree.
 */
public interface INode extends Node {
    Node[] getChildren();
}
