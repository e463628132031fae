/*
 * Wins a two-player game against the computer by leaving the player one card that matches the top
 * discard. It then checks the result screen and its Share, Rate and menu buttons by what each
 * leaves behind: a permission request, started intents, an inserted image row and a shown
 * interstitial.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Screens.MainMenuScreen;
import in.friends.uno_new.Screens.ResultScreen;

public class ResultScreenTest extends AppTest {

    @Test
    public void winningAGameCountsItAndOffersShareRateAndMenu() {
        menu();
        press("Play with computer");
        press("2p");
        frames(20);
        BasePlayer game = (BasePlayer) field(screen(), "gameState");
        Player me = game.player;
        // Emptying the hand first makes the added card the only one, so playing it wins.
        while (me.getHandSize() > 0) {
            me.removeCard(me.getCard(0));
        }
        Card top = game.discardPile.peekTop();
        // A ONE in the top card's color is always playable, e.g. a blue top gives a blue ONE; a
        // top whose color is WILD gets a red ONE instead.
        me.addCard(new Card(top.color == Card.CardColor.WILD ? Card.CardColor.RED : top.color, Card.Number.ONE, activity.game.assets));
        frames(1);
        Rectangle r = me.getCard(0).getBoundingRectangle();
        tap(r.x + r.width / 2, r.y + r.height / 2);
        frames(2);

        assertTrue(screen() instanceof ResultScreen);
        assertTrue(texts().contains("Congrats!! You are the Winner :)"));
        assertTrue(texts().contains(me.name + " Won"));
        assertEquals(1, activity.game.assets.stats.getWins());
        assertTrue(((Music) activity.game.assets.assetManager.get(GameAssets.firecrackersMusic)).isPlaying());

        // Below Android 10, saving an image to shared storage needs WRITE_EXTERNAL_STORAGE, so
        // Share must request it before anything else.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28); // a phone that asks for storage
        press("Share your score");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is set on the shadow before the callback, so a later permission check by the
        // app also passes.
        activity.onRequestPermissionsResult(20000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        frames(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream must point into MediaStore's external
        // images, where the app inserted a PNG row.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("image/png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        press("Rate on Store");
        assertEquals(Uri.parse("market://details?id=in.friends.uno_new"), shadowOf(activity).getNextStartedActivity().getData());

        // The interstitial is read from the ads listener now; returning to the menu must show it
        // exactly once.
        InterstitialAd interstitial = (InterstitialAd) field(activity.game.assets.actionsResolver.getAdsListener(), "interstitial");
        press("Go to main menu");
        frames(1);
        assertEquals(1, interstitial.getShownCount());
        assertTrue(screen() instanceof MainMenuScreen);
    }
}
