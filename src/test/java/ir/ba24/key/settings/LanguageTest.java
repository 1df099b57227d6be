/*
 * Opens the language chooser from settings and checks both outcomes of confirming it. A different
 * language is saved under the lang preference, and the shell finishes and starts the splash screen
 * in a new, cleared task. The language already shown saves nothing and keeps the shell running.
 * tearDown clears the preference before ending the session, so each test starts with none saved.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Prefs;
import unnamed.UiResourceIds;

/**
 * The language chosen in settings: the app starts again from its splash screen, in that language;
 * choosing the language it already has changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() throws Exception {
        Session.begin();
    }

    @After
    public void tearDown() {
        Prefs.put("lang", null);
        Session.end();
    }

    @Test
    public void arabicRestartsTheAppInArabic() throws Exception {
        RootActivity root = openLanguages();
        Screens.tap(root.findViewById(UiResourceIds.arabic));
        Screens.tap(root.findViewById(UiResourceIds.confirm));

        // The choice is kept as its language code.
        assertEquals("ar", Prefs.get("lang", null));
        assertTrue(root.isFinishing());
        Intent restart = shadowOf(root).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Masks out other flags so only these two are checked. A new task with the old one cleared
        // leaves no screen from before the switch.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Creating the splash screen from the restart intent shows that it picks up the saved
        // language in its configuration.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).create().get();
        assertEquals("ar", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theCurrentLanguageKeepsTheAppRunning() throws Exception {
        RootActivity root = openLanguages();
        // Farsi, the language shown, is preselected.
        Screens.tap(root.findViewById(UiResourceIds.confirm));

        // Nothing is written when the choice matches the current language.
        assertNull(Prefs.get("lang", null));
        assertFalse(root.isFinishing());
        assertNull(shadowOf(root).getNextStartedActivity());
    }

    private static RootActivity openLanguages() throws Exception {
        RootActivity root = Session.shell();
        Screens.openFromDrawer(root, UiResourceIds.SETTING);
        Screens.tap(root.findViewById(UiResourceIds.language));
        return root;
    }
}
