// Stand-in for the ad SDK's interstitial ad: a type only.
package com.google.android.gms.ads;

public class InterstitialAd {
}
