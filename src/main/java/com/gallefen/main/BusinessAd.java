/*
 * Holds one shared set of ECAd objects: a full-screen video, a reward video, an interstitial, a
 * banner and two feed slots, plus a map of remote config values. init must run first, because
 * every ECAd is built with the Activity it stores. init creates each ad object except the second
 * feed and starts loading the two videos. Each ECAd has its own listener, which logs events and,
 * on dismissal, either reloads the video, clears the interstitial flag and shows the banner, or
 * destroys a banner or feed so the next show call rebuilds it. loadEventData fills evnetMap
 * asynchronously, and the two timing getters read integers from it.
 */
package com.gallefen.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECCustomListener;
import com.ec.union.ecu.pub.ECUnionSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessAd {

	private static final String TAG = "ydgame";
	/**
	 * Created when the class loads, and getInstance always returns this one object, so all callers
	 * share the same ad state.
	 */
	private static final BusinessAd BUSINESS_AD = new BusinessAd();
    /**
     * Set only by init and passed to every ECAd built afterwards.
     */
    private Activity mActivity;
    
    public static BusinessAd getInstance(){
        return BUSINESS_AD;
    }
    
    private BusinessAd(){
    }
    
    /**
     * Maps event id to event value. It is static and public, so one copy is shared process-wide;
     * it is empty until a loadEventData fetch succeeds.
     */
    public static Map<String, String> evnetMap = new HashMap<>();
    
    /**
     * Order matters: loadReward and loadFullAd create the objects that loadRewardVideoAd and
     * loadFullVideoAd then load, and the load methods do nothing while their field is still null.
     */
    public void init(Activity pActivity){
		this.mActivity = pActivity;
		loadInsert();
		loadFreeAd();
		loadBanner();
		loadReward();
		loadRewardVideoAd();
        loadFullAd();
        loadFullVideoAd();
	}
    
    private ECAd fullVideoAd; // 全屏视频广告
    /**
     * Only builds the full video ECAd without loading it, and repeated calls are no-ops because of
     * the null check.
     */
    public void loadFullAd(){
        if(fullVideoAd == null){
            fullVideoAd = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "fullVideo onAdShow");
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "fullVideo onAdReady");
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "fullVideo onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "fullVideo onAdDismissed");
					// Preloads the next full video as soon as one closes, so a later
					// showFullVideoAd normally finds it ready.
					if(fullVideoAd != null) {
					    fullVideoAd.loadAd("1000002066");
					}
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
				}
			}, ECAdType.FULLVIDEO);
        }
    }   
    
    public void loadFullVideoAd(){
        if(fullVideoAd != null){
            Log.i(TAG, "加载全屏视频广告---->");
            fullVideoAd.loadAd("1000002066");
        }
    }    
    
    /**
     * Shows only when the SDK reports ready; otherwise it starts a load and returns, so the caller
     * must call again to see an ad.
     */
    public void showFullVideoAd(){
        if(fullVideoAd != null){
        	if(fullVideoAd.isReady()){
        		Log.i(TAG, "展示全屏视频广告...");
        		fullVideoAd.showAd("1000002066");
        	}else{
        		Log.i(TAG, "full video ad is not ready");
        		fullVideoAd.loadAd("1000002066");
        		
        	}
        }
    }
    
    /**
     * Caller's listener for the current reward video. Each showRewardVideoAd call replaces it.
     * Show, failure, dismiss and reward events are forwarded to it; ready and click events are
     * not. It is dropped on dismiss, so the reload started there reports to no caller.
     */
    private IECAdListener mRewardlisttener;
    private ECAd rewardVideoAd; // 激励视频
    
    public void loadReward(){
        if(rewardVideoAd == null){
            rewardVideoAd = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "rewardVideo onAdShow");
					if(mRewardlisttener != null)
						mRewardlisttener.onAdShow();
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
					if(mRewardlisttener != null)
						mRewardlisttener.onAdFailed(error);
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "rewardVideo onAdReady");
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "rewardVideo onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "rewardVideo onAdDismissed");
					// The listener is read and cleared before the reload starts and before the
					// caller is told. A listener set again from inside the caller's onAdDismissed
					// therefore survives, and events from the reload reach no old caller.
					IECAdListener listener = mRewardlisttener;
					mRewardlisttener = null;
					if(rewardVideoAd != null) {
					    rewardVideoAd.loadAd("1000002071");
					}
					if(listener != null)
						listener.onAdDismissed();
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
					if(mRewardlisttener != null)
						mRewardlisttener.onAdReward();
				}
			}, ECAdType.REWARDVIDEO);
        }
    }   
    public void loadRewardVideoAd(){
        if(rewardVideoAd != null){
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoAd.loadAd("1000002071");
        }
    }    
    
    
    /**
     * The listener is stored even when the ad is not ready, so if the load started below fails,
     * this caller gets onAdFailed. When rewardVideoAd is null the listener is ignored and nothing
     * is reported.
     */
    public void showRewardVideoAd(IECAdListener rewardlisttener) {

        if (rewardVideoAd != null) {
        	mRewardlisttener = rewardlisttener;
        	if(rewardVideoAd.isReady()){
        		Log.i(TAG, "展示激励视频广告...");
        		rewardVideoAd.showAd("1000002071");
        	}else{
        		Log.i(TAG, "reward video ad is not ready");
        		rewardVideoAd.loadAd("1000002071");
        	}
        }
    }   
    
    private ECAd interstitialAd; // 插屏
    private int insrtShowAd = 0;
    private int insrtShowAd2 = 0;
    private int insrtShowATiming = 0;
    private int fullShowAd = 0;
    private int rewardShowAd = 0;
    public void loadInsert(){
        if(interstitialAd == null){
            interstitialAd = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "interstitial onAdShow");
					// While true, showInterstitialAd returns early; only onAdDismissed clears it.
					bShowInsert = true;
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "interstitial onAdFailed: " + error.toString());
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "interstitial onAdReady");
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "interstitial onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "interstitial onAdDismissed");
					bShowInsert = false;
					// Calls setVisibility directly rather than setBannerShow, so mBannerIsShow
					// keeps its earlier value.
					if(bannerAd != null) {
						bannerAd.setVisibility(true);
					}
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "interstitial onAdReward");
				}
			}, ECAdType.INTERSTITIAL);
        }
    }        
    
    private ECAd bannerAd; //banner广告
    private boolean mBannerIsShow = true;
    public void loadBanner(){
        if(bannerAd == null){
            bannerAd = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "banner onAdShow");
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "banner onAdFailed: " + error.toString());
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "banner onAdReady");
					// Going through setBannerShow keeps mBannerIsShow in step with the visible
					// state.
					setBannerShow(true);
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "banner onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "banner onAdDismissed");
					if(bannerAd != null)
				    {
				    	// A dismissed banner is destroyed and the field cleared, so the next
				    	// showBanner builds a fresh ECAd through loadBanner.
				    	bannerAd.onDestroy();
				    }
				    bannerAd = null;
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "banner onAdReward");
				}
			}, ECAdType.BANNER);
        }
    }         
    
    
    private ECAd feedAd;// feed广告
    private boolean mFeedIsShow = true;
    /**
     * Builds the feed ECAd without loading or showing it; showFeedAd does the showing, and
     * onAdReady then makes it visible.
     */
    public void loadFreeAd(){
        if(feedAd == null){
            feedAd = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "feed onAdShow");
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "feed onAdFailed: " + error.toString());
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "feed onAdReady");
					setFeedShow(true);
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "feed onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "feed onAdDismissed");
				    // As with the banner, a dismissed feed is destroyed and nulled so the next
				    // showFeedAd rebuilds it.
				    if(feedAd != null)
				    {
				    	feedAd.onDestroy();
				    }
				    feedAd = null;
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "feed onAdReward");
				}
			}, ECAdType.FEED);
        }
    }   
    
    /**
     * Records the requested state even when no feed ad exists, then applies it to the SDK view if
     * there is one.
     */
    public void setFeedShow(final boolean bShow) {
    	mFeedIsShow = bShow;
		if(feedAd != null){
			Log.i(TAG, "设置feed广告Visibility：" + bShow);
			feedAd.setVisibility(bShow);
		}
	}
	public void setBannerShow(final boolean bShow) {
		mBannerIsShow = bShow;
		if (bannerAd != null) {
			Log.i(TAG, "设置banner广告Visibility：" + bShow);
			bannerAd.setVisibility(bShow);
		}
	}
    
    private boolean bShowInsert = false;
    /**
     * adId is passed to the SDK unchanged. The call is dropped while an interstitial is on screen,
     * or when init has not created interstitialAd.
     */
    public void showInterstitialAd(String adId) {
    	if(bShowInsert) {
       		Log.i(TAG, "插屏展示中---->");
       		return;
    	}
        if (interstitialAd != null) {
       		Log.i(TAG, "展示插屏---->");
        	interstitialAd.showAd(adId);
        }
    }

    /**
     * If an earlier dismiss destroyed the banner, it is rebuilt and shown at once, and onAdReady
     * later makes it visible.
     */
    public void showBanner(String adId) {
        if(bannerAd != null){
       		Log.i(TAG, "展示banner---->");
        	bannerAd.showAd(adId);
        }else{
        	loadBanner();
        	bannerAd.showAd(adId);
        }
    }
    
    public void showFeedAd(String adId) {
        Log.i(TAG, "展示feed广告---->");
        if(feedAd != null){
        	feedAd.showAd(adId);
        }else{
        	loadFreeAd();
            feedAd.showAd(adId);
        }
    }
    
    /**
     * Hides the main feed without destroying it, so a later showFeedAd reuses the same ECAd, and
     * turns the banner on regardless of mBannerIsShow.
     */
    public void hideFreeAd(){
    	Log.i(TAG, "隐藏free ad---->");
        if(feedAd != null){
        	feedAd.setVisibility(false);
        }
    	if(bannerAd != null) {
    		bannerAd.setVisibility(true);
    	}
    }
    
	private ECAd feedAd2; // feed广告2
	
    /**
     * init never calls this; showFeedAd2 creates the second feed lazily, and its onAdReady sets
     * visibility directly with no stored flag.
     */
    public void loadFreeAd2(){
        if(feedAd2 == null){
            feedAd2 = new ECAd(mActivity, new IECAdListener() {
				
				@Override
				public void onAdShow() {
					Log.i(TAG, "feed onAdShow");
				}
				
				@Override
				public void onAdFailed(ECAdError error) {
					Log.i(TAG, "feed onAdFailed: " + error.toString());
				}
				
				@Override
				public void onAdReady() {
					Log.i(TAG, "feed onAdReady");
					feedAd2.setVisibility(true);
				}
				
				@Override
				public void onAdClick() {
					Log.i(TAG, "feed onAdClick");
				}
				
				@Override
				public void onAdDismissed() {
					Log.i(TAG, "feed onAdDismissed");
				    if(feedAd2 != null) {
				        feedAd2.onDestroy();
				    }
				    feedAd2 = null;
				}
				
				@Override
				public void onAdReward() {
					Log.i(TAG, "feed onAdReward");
				}
			}, ECAdType.FEED);
        }
    }
    
    public void showFeedAd2(String adId) {
        Log.i(TAG, "展示feed2广告---->");
        if(feedAd2 != null){
        	feedAd2.showAd(adId);
        }else{
            loadFreeAd2();
        	feedAd2.showAd(adId);
        }
    }
    
    /**
     * Unlike hideFreeAd, this destroys the second feed outright, so the next showFeedAd2 builds a
     * new one.
     */
    public void hideFreeAd2(){
    	Log.i(TAG, "隐藏free ad2---->");
        if(feedAd2 != null){
        	feedAd2.onDestroy();
        }
        feedAd2 = null;
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
            	break;
            }
            super.handleMessage(msg);
        }
    };
	
    /**
     * The result arrives asynchronously in onSuccess, in the form
     * {"customEvents":[{"eventId":...,"eventValue":...},...]}. Entries are added one by one, so a
     * parse error partway through leaves the earlier ones in the map. Repeated ids overwrite older
     * values, and nothing is ever removed.
     */
    public void loadEventData(){
    	
    	ECUnionSDK.requestCustomData(mActivity, new IECCustomListener() {			
			@Override
			public void onSuccess(String data) {
				Log.i(TAG, "拉取配置成功：" + data);
				try {
					JSONObject config = new JSONObject(data);
					JSONArray jsonArray = config.getJSONArray("customEvents");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject event = jsonArray.getJSONObject(i);
						String eventId = event.getString("eventId");
						String eventValue = event.getString("eventValue");
						evnetMap.put(eventId, eventValue);
					}
					Log.i(TAG, "eventmap:" + evnetMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String reason) {
				Log.i(TAG, "Fail"+reason);
			}
		});
    }
    
    /**
     * Returns 0 when the map is empty or the key is absent; otherwise it returns the stored value
     * parsed as an int, so a stored "30" gives 30. A non-integer value makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    public int getTimingInsertTime() {
    	if (evnetMap.size() > 0) {
    		if (evnetMap.get("cqbpdmmzs_cp") == null) {
    			return 0;
    		}
    		return Integer.valueOf(evnetMap.get("cqbpdmmzs_cp")); 
    	}
    	return 0;
    }
    
    /**
     * Uses the same lookup and fallbacks as getTimingInsertTime, for its own key.
     */
    public int getTimingCoolTime() {
    	if (evnetMap.size() > 0) {
    		if (evnetMap.get("cqbpd_cp") == null) {
    			return 0;
    		}
    		return Integer.valueOf(evnetMap.get("cqbpd_cp")); 
    	}
    	return 0;
    }
}
