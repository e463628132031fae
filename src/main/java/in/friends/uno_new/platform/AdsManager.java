/*
 * Creates one banner for each BannerAdId and lays it along the matching edge of the given
 * RelativeLayout. Each banner starts loading while it stays GONE, and an interstitial is then
 * prepared. initialize adds views directly, so it belongs on the UI thread, and it must come
 * first: until then the map is empty, so show and hide do nothing. The later calls post their work
 * with runOnUiThread, so the game thread may make them.
 */
package in.friends.uno_new.platform;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.friends.uno_new.R;
import in.friends.uno_new.Utilities.AdsListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Places one banner per BannerAdId at its side of the game's layout, hidden until shown, and
 * keeps an interstitial loaded. Views change on the UI thread only.
 */
public class AdsManager implements AdsListener {
    private RelativeLayout layout;
    private Activity activity;
    /**
     * EnumMap keyed by position holds at most one banner each; setVisibility skips an id with no
     * entry.
     */
    private Map<BannerAdId, AdView> banners = new EnumMap<>(BannerAdId.class);
    private InterstitialAd interstitial;

    public AdsManager(RelativeLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    public void initialize() {
        for (BannerAdId id : BannerAdId.values()) {
            AdView banner = new AdView(activity);
            banner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            // Left and right banners span the full height and wrap their width; top and bottom
            // banners span the full width and wrap their height.
            boolean side = id == BannerAdId.GamePlayLeft || id == BannerAdId.GamePlayRight;
            RelativeLayout.LayoutParams params = side
                    ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                    : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (id) {
                case GamePlayLeft:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case GamePlayRight:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case GamePlayTop:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case GamePlayBottom:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
            // As GONE, a banner takes no layout space and stays unseen until showBanner, even
            // though its ad starts loading now.
            banner.setVisibility(View.GONE);
            banner.loadAd(new AdRequest.Builder().build());
            layout.addView(banner, params);
            banners.put(id, banner);
        }
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    private void setVisibility(final BannerAdId id, final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView banner = banners.get(id);
                // Covers calls made before initialize has filled the map.
                if (banner != null) {
                    banner.setVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void showBanner(BannerAdId id) {
        setVisibility(id, View.VISIBLE);
    }

    @Override
    public void hideBanner(BannerAdId id) {
        setVisibility(id, View.GONE);
    }

    @Override
    public void hideAllBanners() {
        for (BannerAdId id : BannerAdId.values()) {
            hideBanner(id);
        }
    }

    @Override
    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // A new request follows every call, whether or not an ad was shown, so the next
                // call can find a fresh ad. If none had loaded yet, this call shows nothing.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
