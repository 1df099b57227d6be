/*
 * Opens the pattern screen with the create action after storing "fa" as the language, then checks
 * that the screen took that locale. It finds the pattern view and the last button by walking the
 * view tree and draws the same four-dot pattern twice, with a confirm after each drawing. It then
 * expects an OK result whose pattern extra is the SHA-1 hex of the dot ids joined as text. draw
 * turns dot ids into touch points on a three-by-three grid, collect flattens the view tree and
 * sha1 builds the expected string.
 */
package ir.ba24.key.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import haibison.android.lockpattern.LockPatternActivity;
import haibison.android.lockpattern.widget.LockPatternView;
import ir.ba24.key.activation.Phone;
import ir.dradevo.kilid.common.lock.MyLockPatternActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;

/** The lock pattern a device without a screen lock is given: drawn twice, in the user's language. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aPatternIsDrawnTwiceAndReturned() throws Exception {
        // commit writes synchronously, so the stored language is in place before the screen below
        // is created and reads it.
        Prefs.of(RuntimeEnvironment.getApplication()).edit().putString("lang", "fa").commit();
        // As the activation by card asks for it.
        Intent create = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                RuntimeEnvironment.getApplication(), MyLockPatternActivity.class);
        MyLockPatternActivity screen = Robolectric.buildActivity(MyLockPatternActivity.class, create).setup().get();
        assertEquals(new Locale("fa"), screen.getResources().getConfiguration().getLocales().get(0));

        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        LockPatternView pattern = (LockPatternView) views.stream().filter(v -> v instanceof LockPatternView).findFirst().get();
        // reduce keeps only its second argument, so this yields the last Button in the tree's
        // depth-first order.
        Button confirm = (Button) views.stream().filter(v -> v instanceof Button).reduce((a, b) -> b).get();

        draw(pattern, 0, 1, 2, 5);
        confirm.performClick();
        draw(pattern, 0, 1, 2, 5);
        confirm.performClick();
        // Runs the main looper's pending work before the finish and the result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        char[] result = shadowOf(screen).getResultIntent().getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
        // The expected extra is the 40-digit hex SHA-1 of "0125", the drawn dots' ids joined in
        // order.
        assertEquals(sha1("0125"), new String(result));
    }

    /** A finger drawn through the dots (ids 0 to 8, row by row). */
    private static void draw(LockPatternView view, int... dots) {
        long down = SystemClock.uptimeMillis();
        // Each dot sits at its cell's centre: with a 300-pixel view the cell is 100, so dot 5
        // (column 5 % 3 = 2, row 5 / 3 = 1) is touched at x 250, y 150.
        float cell = view.getWidth() / 3f;
        for (int i = 0; i < dots.length; i++) {
            // The first dot starts the stroke and the others extend it; the event times rise by
            // one millisecond per dot.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = cell * (dots[i] % 3 + 0.5f);
            float y = cell * (dots[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            // Lifting the finger on the last dot ends the stroke there.
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Adds parents before their children, so the list is in depth-first order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        // The signum 1 reads the digest as positive, and the zero padding keeps 40 digits when the
        // digest starts with zero bytes.
        return String.format("%040x", new BigInteger(1, digest));
    }
}
