/*
 * Tests the BusinessAd singleton against the ad stubs. Each test either starts MainActivity, which
 * inits ads and loads event settings, or calls loadEventData itself, then finds ad placeholders in
 * the decor view by their label text. Settings come from a temporary JSON file whose path is put
 * in the ec.custom.data property, and tearDown clears that property. Because the singleton and its
 * static evnetMap outlive each test, setUp resets every ECAd field, bShowInsert and the map by
 * reflection. Callbacks are checked by counting log messages under the tag ydgame.
 */
package com.gallefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** BusinessAd as MainActivity starts it, and the ads the game asks of it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAdTest {
    private final BusinessAd ad = BusinessAd.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives each test's activity: drop the slots that an earlier test built.
        for (Field field : BusinessAd.class.getDeclaredFields()) {
            // Fields are matched by declared type, so every ECAd field is nulled whatever its
            // name; setAccessible allows non-public fields.
            if (field.getType() == ECAd.class) {
                field.setAccessible(true);
                field.set(ad, null);
            }
        }
        // Reset so that an interstitial left up by an earlier test cannot make this test's
        // interstitial requests be ignored.
        Field showing = BusinessAd.class.getDeclaredField("bShowInsert");
        showing.setAccessible(true);
        showing.set(ad, false);
        // The map is static, so entries from earlier settings would otherwise upset the size
        // checks in eventSettingsRules.
        BusinessAd.evnetMap.clear();
    }

    @After
    public void tearDown() {
        // Leaves the property unset for later tests, which is the failing path of the settings
        // request.
        System.clearProperty("ec.custom.data");
    }

    private void settings(String json) throws Exception {
        File file = File.createTempFile("events", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The property holds the path, not the JSON, and the settings request reads the whole file
        // as its text.
        System.setProperty("ec.custom.data", file.getPath());
    }

    private void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The ad placeholders on screen whose label holds the text. */
    private List<View> ads(String label) {
        ArrayList<View> found = new ArrayList<>();
        // This flag matches text that contains the label, ignoring case, so "FEED" finds a label
        // such as "FEED ad 1000002070".
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private boolean shown(String label) {
        List<View> found = ads(label);
        // Exactly one match is required, so a stray second placeholder fails the check; isShown
        // also needs every ancestor visible.
        return found.size() == 1 && found.get(0).isShown();
    }

    /**
     * The label's parent is the placeholder row, and its second child is the Close button, whose
     * click runs the dismiss path.
     */
    private void close(String label) {
        ((ViewGroup) ads(label).get(0).getParent()).getChildAt(1).performClick();
    }

    private long logged(String start) {
        return ShadowLog.getLogsForTag("ydgame").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void mainActivityStartsAdsAndLoadsEventSettings() throws Exception {
        // cqbpdmmzs_cp sets the insert time (30) and cqbpd_cp sets the cool time (12).
        settings("{\"customEvents\":[{\"eventId\":\"cqbpdmmzs_cp\",\"eventValue\":\"30\"},"
                + "{\"eventId\":\"cqbpd_cp\",\"eventValue\":\"12\"}]}");
        startGame();
        assertEquals(30, ad.getTimingInsertTime());
        assertEquals(12, ad.getTimingCoolTime());
        // init loaded the full-screen video, so it shows at once.
        ad.showFullVideoAd();
        assertTrue(shown("FULLVIDEO"));
    }

    @Test
    public void eventSettingsRules() throws Exception {
        assertEquals(0, ad.getTimingInsertTime());
        settings("{\"customEvents\":[{\"eventId\":\"other\",\"eventValue\":\"1\"},"
                + "{\"eventId\":\"cqbpd_cp\",\"eventValue\":\"5\"},{\"eventId\":\"cqbpd_cp\",\"eventValue\":\"7\"},"
                + "{\"eventId\":\"broken\"},{\"eventId\":\"cqbpdmmzs_cp\",\"eventValue\":\"30\"}]}");
        // Traced: "other" is kept as "1", and the second cqbpd_cp (7) overrides the first. The
        // entry without eventValue stops the parse, so the cqbpdmmzs_cp after it is never applied:
        // the insert time stays 0 and the map holds two entries.
        ad.loadEventData();
        assertEquals("1", BusinessAd.evnetMap.get("other"));
        assertEquals(7, ad.getTimingCoolTime());
        assertEquals(0, ad.getTimingInsertTime());
        assertEquals(2, BusinessAd.evnetMap.size());

        // Without the property the request fails, the map keeps its two entries, and one message
        // starting with "Fail" is logged.
        System.clearProperty("ec.custom.data");
        ad.loadEventData();
        assertEquals(2, BusinessAd.evnetMap.size());
        assertEquals(1, logged("Fail"));
    }

    @Test
    public void fullVideoIsLoadedAgainAfterItCloses() {
        startGame();
        ad.showFullVideoAd();
        close("FULLVIDEO");
        assertTrue(ads("FULLVIDEO").isEmpty());
        // A second show works only because closing the first one led to a fresh load.
        ad.showFullVideoAd();
        assertTrue(shown("FULLVIDEO"));
    }

    @Test
    public void rewardListenerHearsShowRewardAndClose() {
        startGame();
        final List<String> heard = new ArrayList<>();
        IECAdListener listener = new IECAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdFailed(ECAdError error) { heard.add("failed"); }
            public void onAdReady() { heard.add("ready"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdDismissed() { heard.add("dismissed"); }
            public void onAdReward() { heard.add("reward"); }
        };
        ad.showRewardVideoAd(listener);
        close("REWARDVIDEO");
        ad.showRewardVideoAd(listener);
        // No ready, failed or click calls reach the listener. The reward comes from the close,
        // before dismissed, and the second show adds only "show".
        assertEquals(List.of("show", "reward", "dismissed", "show"), heard);
    }

    @Test
    public void interstitialIgnoresRequestsWhileShownAndBringsBannerBack() {
        startGame();
        ad.showBanner("1000002067");
        ad.setBannerShow(false);
        ad.showInterstitialAd("1000002068");
        // The repeated request is dropped while the first interstitial is up, so only one show is
        // logged.
        ad.showInterstitialAd("1000002068");
        assertEquals(1, logged("interstitial onAdShow"));
        assertFalse(shown("BANNER"));
        close("INTERSTITIAL");
        // Closing the interstitial brings the banner back even though the test had hidden it
        // before.
        assertTrue(shown("BANNER"));
    }

    @Test
    public void bannerShowsHidesAndIsBuiltAnewAfterClose() {
        startGame();
        ad.showBanner("1000002067");
        assertTrue(shown("BANNER"));
        ad.setBannerShow(false);
        // Hiding keeps the placeholder in the view tree, while closing it below removes it.
        assertFalse(shown("BANNER"));
        ad.setBannerShow(true);
        close("BANNER");
        assertTrue(ads("BANNER").isEmpty());
        ad.showBanner("1000002067");
        assertTrue(shown("BANNER"));
    }

    @Test
    public void feedHidesForBannerAndIsBuiltAnewAfterClose() {
        startGame();
        ad.showBanner("1000002067");
        ad.setBannerShow(false);
        ad.showFeedAd("1000002070");
        assertTrue(shown("FEED"));
        // hideFreeAd hides the feed but keeps it, and shows the banner that had been hidden.
        ad.hideFreeAd();
        assertFalse(shown("FEED"));
        assertTrue(shown("BANNER"));
        ad.setFeedShow(true);
        assertTrue(shown("FEED"));
        close("FEED");
        assertTrue(ads("FEED").isEmpty());
        ad.showFeedAd("1000002070");
        assertTrue(shown("FEED"));
    }

    @Test
    public void secondFeedIsDestroyedByHideAndBuiltAnew() {
        startGame();
        ad.showFeedAd2("1000002072");
        assertTrue(shown("FEED"));
        // Unlike hideFreeAd, hideFreeAd2 removes the placeholder altogether.
        ad.hideFreeAd2();
        assertTrue(ads("FEED").isEmpty());
        ad.showFeedAd2("1000002072");
        assertTrue(shown("FEED"));
    }

    @Test
    public void emptyAdIdReachesOnAdFailed() {
        startGame();
        // An empty id is rejected by the ad before anything is drawn, and the failure reaches
        // BusinessAd's listener, which logs it.
        ad.showBanner("");
        assertTrue(ads("BANNER").isEmpty());
        assertEquals(1, logged("banner onAdFailed"));
    }
}
