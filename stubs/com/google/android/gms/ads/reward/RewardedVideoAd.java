// Stand-in for the ad SDK's rewarded video: with no ad network here, loadAd always fails. Only a
// test's own call to load(RewardItem) makes an ad loaded; show() then runs it to its end.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private RewardItem loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void load(RewardItem reward) {
        loaded = reward;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        if (loaded == null) {
            return;
        }
        RewardItem reward = loaded;
        loaded = null;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(reward);
        listener.onRewardedVideoAdClosed();
    }
}
