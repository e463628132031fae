/*
 * Android activity that hosts the game. onCreate builds the helper object, an
 * AndroidActionsResolver that wraps it with an AdsManager and a ScreenshotSharer, and the UnoGame
 * driven by that resolver, then shows the game view in a single RelativeLayout that is also handed
 * to the AdsManager. Activity-result, start and stop callbacks go to both the helper and the
 * resolver, and permission results go to the screenshot sharer. The two no-argument overrides at
 * the end forward to the resolver's sign-in success and failure handlers.
 */
package in.friends.uno_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.a.a.a.a;
import com.google.android.gms.ads.MobileAds;

import in.friends.uno_new.platform.AdsManager;
import in.friends.uno_new.platform.AndroidActionsResolver;
import in.friends.uno_new.platform.ScreenshotSharer;

public class AndroidLauncher extends AndroidApplication implements a.a_2 {

    public UnoGame game;
    AndroidActionsResolver actionsResolver;
    private com.google.a.a.a.a gameHelper;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (gameHelper == null) {
            gameHelper = new a(this, 1);
            gameHelper.a(true);
        }
        // Registers this activity for the helper's callbacks through the a_2 interface it
        // implements, whether or not the helper was just created.
        gameHelper.a((a.a_2) this);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        AdsManager adsManager = new AdsManager(relativeLayout, this);
        // The resolver gets the same helper and ads manager created here, so platform calls from
        // the game reach objects that this activity also drives from its lifecycle callbacks.
        actionsResolver = new AndroidActionsResolver(this, gameHelper, adsManager, new ScreenshotSharer(this));
        game = new UnoGame(actionsResolver);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // The game view is added first, so any views added to the layout afterwards are drawn
        // above it.
        relativeLayout.addView(initializeForView(game, config));
        adsManager.initialize();

        setContentView(relativeLayout);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the helper and the resolver see every result, and neither call is filtered by
        // request code here.
        gameHelper.a(requestCode, resultCode, data);
        actionsResolver.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no screenshot sharer, permission results are dropped.
        if(actionsResolver.screenshotSharer != null){
            actionsResolver.screenshotSharer.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // In both onStart and onStop the helper is called before the resolver.
        gameHelper.a((Activity) this);
        actionsResolver.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameHelper.d();
        actionsResolver.onStop();
    }


    @Override
    public void b() {
        actionsResolver.onSignInSucceeded();
    }

    @Override
    public void a() {
        actionsResolver.onSignInFailed();
    }
}
