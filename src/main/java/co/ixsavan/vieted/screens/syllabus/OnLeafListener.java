/*
 * Receives clicks: one carrying the chosen Node, one carrying nothing.
 */
package co.ixsavan.vieted.screens.syllabus;

import co.ixsavan.vieted.entities.response.getsco.Node;

public interface OnLeafListener {
    void onClick(Node node);

    void onSormClick();
}
