/*
 * Lets shared game code ask the platform to share the player's score.
 */
package in.friends.uno_new.Utilities;

public interface ScoreSharer {
    void shareScore();
}
