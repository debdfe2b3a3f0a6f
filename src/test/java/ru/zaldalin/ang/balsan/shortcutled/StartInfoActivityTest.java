/*
 * Drives the dialog that StartInfoActivity shows once it is set up. The OK button finishes the
 * activity. The policy link starts LService, shows the "No activities" toast because nothing opens
 * the link under Robolectric, and also finishes the activity.
 */
package ru.zaldalin.ang.balsan.shortcutled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

@RunWith(RobolectricTestRunner.class)
public class StartInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void okClosesTheInfoScreen() {
        StartInfoActivity activity = Robolectric.buildActivity(StartInfoActivity.class).setup().get();
        // Takes the most recently shown dialog, which is the one the activity opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyLinkStartsTheServiceAndToastsWhenNoAppOpensIt() {
        StartInfoActivity activity = Robolectric.buildActivity(StartInfoActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy_link).performClick();
        // Runs posted work so that the service start and the toast exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("No activities", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
