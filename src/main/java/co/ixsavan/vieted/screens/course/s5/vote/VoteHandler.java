/*
 * Implemented by the parent fragment that receives the whole-number rating from the vote dialog.
 */
package co.ixsavan.vieted.screens.course.s5.vote;

public interface VoteHandler {

    void vote(int voteRating);

}
