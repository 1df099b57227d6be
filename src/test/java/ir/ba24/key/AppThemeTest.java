package ir.ba24.key;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources, linked by aapt, reach Robolectric: a Material button takes the app theme's colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppThemeTest {
    @Test
    public void materialButtonTakesThePrimaryColourOfTheAppTheme() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        MaterialButton button = new MaterialButton(context);
        new LinearLayout(context).addView(button);
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary),
                button.getBackgroundTintList().getColorForState(new int[] {android.R.attr.state_enabled}, 0));
    }
}
