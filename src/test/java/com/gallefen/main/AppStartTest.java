/*
 * Drives the launch chain under Robolectric. The notice activity is set up, and the test checks
 * its text and that at least 2.5 s of clock passed. The intent it started is fed to the splash
 * activity, and the main looper is idled so the splash starts MainActivity, which is set up last.
 * A second test marks the notice activity as not the task root before onCreate and checks that it
 * finishes without starting anything, even after idling.
 */
package com.gallefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's start, as the README's start command runs it: notice screen, ad splash, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchGoesFromNoticeThroughSplashToMainActivity() {
        // Read before setup so the check below measures only the clock time that passed while the
        // notice activity started.
        long start = SystemClock.uptimeMillis();
        // Robolectric draws frame after frame, moving its clock on, until the 2.5 s animation ends.
        NoticeSplashActivity notice = Robolectric.buildActivity(NoticeSplashActivity.class).setup().get();
        assertEquals(notice.getString(R.string.notice),
                ((TextView) notice.findViewById(R.id.id_year_view)).getText().toString());
        assertTrue(SystemClock.uptimeMillis() - start >= 2500);
        // getNextStartedActivity consumes the recorded intent, which is then reused as the
        // splash's launch intent so the splash gets exactly what the notice sent.
        Intent game = shadowOf(notice).getNextStartedActivity();
        assertEquals(GameSplashActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(notice.isFinishing());

        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class, game).setup().get();
        // peek does not consume the queue, and null here shows the splash does not move on
        // straight after setup.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Idling 3000 ms runs main-looper work posted to fall due within that span, which is when
        // the splash is expected to start MainActivity.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Setting MainActivity up from the recorded intent checks that its onCreate, which starts
        // the ad singleton, runs without throwing.
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void noticeThatIsNotTaskRootFinishesAtOnceAndStartsNothing() {
        ActivityController<NoticeSplashActivity> controller = Robolectric.buildActivity(NoticeSplashActivity.class);
        // The flag goes on the shadow before create() runs, because the finish is expected during
        // creation, and setup() would also drive later lifecycle steps.
        shadowOf(controller.get()).setIsTaskRoot(false);
        NoticeSplashActivity notice = controller.create().get();
        assertTrue(notice.isFinishing());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(notice).getNextStartedActivity());
    }
}
