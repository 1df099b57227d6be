/*
 * Checks that the sign-in hosts and the info screen open straight from their own intents, without
 * the splash path. Each test is set up by Device and stops Koin afterwards. The helper builds each
 * activity through its full lifecycle and returns the first fragment its support manager holds.
 */
package ir.ba24.key.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ir.ba24.key.Device;
import ir.dradevo.kilid.presentation.ui.activity.AuthorizationActivity;
import ir.dradevo.kilid.presentation.ui.activity.InfoActivity;
import ir.dradevo.kilid.presentation.ui.activity.vitrin.AuthenticationActivity;
import ir.dradevo.kilid.presentation.ui.fragment.intro.OnBoardingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activities the manifest declares that no screen of this build starts open when started by
 * their intents: a new user on a secure phone meets the onboarding in both sign-in hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    @After
    public void tearDown() {
        // Koin's global context outlives the test; stopping it lets the next set-up start again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theSignInHostsAndTheInfoScreenOpen() {
        // The plain activity is only built, not set up; it serves as the context for the intents.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        assertTrue(open(AuthorizationActivity.class, context) instanceof OnBoardingFragment);
        assertTrue(open(AuthenticationActivity.class, context) instanceof OnBoardingFragment);

        // The info screen's own factory intent is used, so any extras it needs are present.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, InfoActivity.Companion.createIntent(context)).setup().get();
        assertEquals(InfoActivity.class, info.getClass());
        assertFalse(info.isFinishing());
    }

    /** The screen the activity shows first. */
    private static Fragment open(Class<? extends FragmentActivity> type, Activity context) {
        FragmentActivity activity = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
        // Index 0 is the first fragment added; if the activity added none, get(0) throws and the
        // test fails.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }
}
