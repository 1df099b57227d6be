/*
 * Walks an active user through the rules screen and then the tutorial, against a local bank
 * server. Set-up resets the phone and points the app at the server, and tear-down undoes it. The
 * test opens the shell as the splash would, accepts the rules and visits each of the six tutorial
 * pages. It then checks that done restarts the shell and that the start destination now skips the
 * rules.
 */
package ir.ba24.key.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.RootFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UiResourceIds;

/** The rules, accepted once, and the tutorial pages that follow them. */
@RunWith(RobolectricTestRunner.class)
public class RulesAndTutorialTest {

    @Before
    public void startBank() throws Exception {
        Phone.setUp();
        // The returned value is the port the app's bank URL uses.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
    }

    @After
    public void stopBank() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anActiveUserAcceptsTheRulesOnceAndReadsTheTutorial() throws Exception {
        // What the app stores for a user whose device key is active.
        UserInfo.INSTANCE.setNid("0012345679");
        // Stored through the shared UserInfo object, which Phone.setUp reset, so only these values
        // decide the start destination.
        UserInfo.INSTANCE.setActive(true);
        // The shell as the splash screen opens it (the rules ask nothing of the bank).
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RootActivity.class).putExtra("login_from_splash", true))
                .setup().get();
        // Lets the navigation the shell posted run before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiResourceIds.rulesAndConditionsFragment, Phone.destination(root));
        // Phone.texts gathers the texts under the decor view, so the check finds the terms
        // wherever they are laid out.
        assertTrue(Phone.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.modern_term_and_conditions)));

        // Accepting posts the move to the tutorial; the idle below runs it.
        root.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiResourceIds.tutorialFragment, Phone.destination(root));
        ViewPager pages = root.findViewById(R.id.viewPager);
        TextView done = root.findViewById(R.id.done);
        // Before the last page is reached the button reads as skip; after the loop it must read as
        // done.
        assertEquals(root.getString(R.string.all_skip), done.getText().toString());
        int[] titles = {R.string.tutorial_title_1, R.string.tutorial_title_2, R.string.tutorial_title_3,
                R.string.tutorial_title_4, R.string.tutorial_title_5, R.string.tutorial_title_6};
        // The adapter must hold exactly the six titled pages, so no page goes unchecked.
        assertEquals(titles.length, pages.getAdapter().getCount());
        for (int page = 0; page < titles.length; page++) {
            // False switches pages without scrolling, so one idle settles the new page before its
            // texts are read.
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            String shown = Phone.texts(root.getWindow().getDecorView());
            assertTrue(shown, shown.contains(root.getString(titles[page])));
        }
        assertEquals(root.getString(R.string.all_done), done.getText().toString());

        done.performClick();
        // Done starts the shell again and finishes this one, as the next two checks show.
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(root.isFinishing());
        // The rules are not shown again: the next start goes to the main screen.
        assertEquals(UiResourceIds.action_rootFragment_to_mainFragment, new RootFragment().resolveStartDestination());
    }
}
