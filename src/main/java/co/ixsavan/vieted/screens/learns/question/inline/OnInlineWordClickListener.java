/*
 * Callback that receives the InlineType blank whose span was tapped.
 */
package co.ixsavan.vieted.screens.learns.question.inline;

public interface OnInlineWordClickListener {

    void onWordClick(InlineType inlineType);
}
