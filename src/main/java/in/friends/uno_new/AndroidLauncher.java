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

/**
 * Hosts the libGDX game view in a RelativeLayout that the AdsManager also receives, so both share
 * one content view.
 */
public class AndroidLauncher extends AndroidApplication implements a.a_2 {

    public UnoGame game;
    AndroidActionsResolver controller;
    private com.google.a.a.a.a gameHelper;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built only once per instance; if onCreate runs again, the existing helper is kept.
        if (gameHelper == null) {
            gameHelper = new a(this, 1);
            gameHelper.a(true);
        }
        gameHelper.a((a.a_2) this);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        AdsManager controller1 = new AdsManager(relativeLayout, this);
        // The resolver must exist before UnoGame is constructed, because the game takes it in its
        // constructor.
        controller = new AndroidActionsResolver(this, gameHelper, controller1, new ScreenshotSharer(this));
        game = new UnoGame(controller);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        relativeLayout.addView(initializeForView(game, config));
        controller1.initialize();

        setContentView(relativeLayout);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the helper first, then to the actions resolver.
        gameHelper.a(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no ads helper, permission results are dropped.
        if(controller.adsHelper != null){
            controller.adsHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        gameHelper.a((Activity) this);
        controller.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameHelper.d();
        controller.onStop();
    }


    @Override
    public void b() {
        controller.onSignInSucceeded();
    }

    @Override
    public void a() {
        controller.dismissDialog();
    }
}
