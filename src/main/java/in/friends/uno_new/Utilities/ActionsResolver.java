package in.friends.uno_new.Utilities;

/**
 * What the game asks of the platform: the game services' rooms and messages, ads and sharing.
 */
public interface ActionsResolver {
    void sendReliableMessage(String participantId, byte[] data);

    boolean isSignedIn();

    void signIn();

    void createNewGame();

    void acceptGameRequest();

    String getGameId();

    void startQuickGame(int opponents);

    void acceptInvitation();

    void handlePeerMessage();

    ScoreSharer getScoreSharer();

    void showLeaderboards();

    void showAchievements();

    AdsListener getAdsListener();
}
