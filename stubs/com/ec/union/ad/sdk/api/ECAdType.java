// Stand-in for the EC union ad SDK (not served by any registry): the ad types.
package com.ec.union.ad.sdk.api;

public enum ECAdType {
    FULLVIDEO, REWARDVIDEO, INTERSTITIAL, BANNER, FEED
}
