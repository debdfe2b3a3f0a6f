/*
 * Launches MainActivity twice in one test. Each launch must finish the activity and start
 * LService, but StartInfoActivity may start only on the first launch.
 */
package ru.zaldalin.ang.balsan.shortcutled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through its creation steps. Idling the main looper then runs
     * anything it posted, before the test checks started intents.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchStartsTheServiceAndTheInfoScreenOnlyOnce() {
        assertTrue(launch().isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LService.class.getName(), service.getComponent().getClassName());
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(StartInfoActivity.class.getName(), info.getComponent().getClassName());

        // The second launch runs in the same application, so whatever the first launch recorded is
        // still in place.
        assertTrue(launch().isFinishing());
        assertEquals(LService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Null means the second launch asked for no activity at all, not only for no info screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
