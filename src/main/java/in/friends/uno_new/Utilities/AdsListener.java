/*
 * Lets game code show and hide banners by screen position and ask for an interstitial without
 * depending on the ad library.
 */
package in.friends.uno_new.Utilities;

public interface AdsListener {
    enum BannerAdId {
        GamePlayLeft,
        GamePlayRight,
        GamePlayTop,
        GamePlayBottom
    }

    void showBanner(BannerAdId id);

    void hideBanner(BannerAdId id);

    void hideAllBanners();

    void showInterstitial();
}
