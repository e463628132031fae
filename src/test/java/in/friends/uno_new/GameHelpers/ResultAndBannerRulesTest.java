/*
 * Checks two things that follow the game's end or the screen shown. The first is which finished
 * games ResultScreen adds to the win and loss counts; the second is which banner views the ads
 * listener makes visible on each screen. Games for the first are built by hand, with the private
 * winnerIndex set by reflection. Banner visibility is read from the listener's private banners
 * map.
 */
package in.friends.uno_new.GameHelpers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;

import in.friends.uno_new.AppTest;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.Screens.ResultScreen;
import in.friends.uno_new.Utilities.AdsListener.BannerAdId;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class ResultAndBannerRulesTest extends AppTest {

    private GameController game(GameAssets assets, boolean dealt, int winner) throws Exception {
        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player("Me", "me", assets));
        players.add(new Player("Other", "other", assets));
        GameController game = new GameController(new OrthographicCamera(), players, assets, false);
        // With dealt false the game is never updated, so nothing is dealt.
        while (dealt && !game.unoSaid) {
            game.update();
        }
        // A negative winner leaves winnerIndex untouched and finished false.
        if (winner >= 0) {
            Field index = GameController.class.getDeclaredField("winnerIndex");
            index.setAccessible(true);
            index.setInt(game, winner);
            game.finished = true;
        }
        return game;
    }

    private int[] counted(GameAssets assets, GameController game) {
        int wins = assets.stats.getWins(), losses = assets.stats.getLosses();
        // Counts are compared before and after show(), so earlier results don't matter; the array
        // holds the wins and losses added.
        new ResultScreen(game, assets).show();
        return new int[]{assets.stats.getWins() - wins, assets.stats.getLosses() - losses};
    }

    @Test
    public void whichResultCountsAsWinLossOrNeither() throws Exception {
        GameAssets assets = menu().assets;
        // Winner 0 is "Me" and counts as a win, winner 1 counts as a loss; a lost connection or an
        // undealt game counts as neither.
        assertEquals("[1, 0]", java.util.Arrays.toString(counted(assets, game(assets, true, 0))));
        assertEquals("[0, 1]", java.util.Arrays.toString(counted(assets, game(assets, true, 1))));
        GameController connectionLost = game(assets, true, -1);
        connectionLost.connectionLost = true;
        assertEquals("[0, 0]", java.util.Arrays.toString(counted(assets, connectionLost)));
        assertEquals("[0, 0]", java.util.Arrays.toString(counted(assets, game(assets, false, -1))));
    }

    private String shown() {
        @SuppressWarnings("unchecked")
        Map<BannerAdId, View> banners = (Map<BannerAdId, View>) field(activity.game.assets.actionsResolver.getAdsListener(), "banners");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<BannerAdId, View> e : banners.entrySet()) {
            // Only visible banners are named, joined by spaces in the map's iteration order, which
            // the expected strings depend on.
            if (e.getValue().getVisibility() == View.VISIBLE) {
                sb.append(e.getKey()).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private void game(String count) {
        press("Play with computer");
        press(count);
        frames(2);
    }

    private void abandonToMenu() {
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        frames(1);
        press("Yes");
        frames(2);
        // The result screen shows the bottom banner alone.
        assertEquals("GamePlayBottom", shown());
        press("Go to main menu");
        frames(2);
    }

    @Test
    public void bannersFollowTheScreen() {
        menu();
        assertEquals("", shown());
        // The progress display shows the top and bottom banners until hideProgress.
        activity.game.showProgress();
        frames(1);
        assertEquals("GamePlayTop GamePlayBottom", shown());
        activity.game.hideProgress();
        frames(1);
        assertEquals("", shown());

        game("2p");
        assertEquals("GamePlayLeft GamePlayRight", shown());
        abandonToMenu();
        assertEquals("", shown());
        game("3p");
        assertEquals("GamePlayTop", shown());
        abandonToMenu();
        game("4p");
        // A four-player game shows no banner.
        assertEquals("", shown());
    }
}
