/*
 * Sets the indicator's bounds while travelling between two tab title rectangles. The left and
 * right edges get different sine easing curves, chosen by the direction of travel, and the top and
 * bottom are kept.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorTransition extends com.google.android.material.tabs.a {
    public static float easeInSine(float ratio) {
        // Ease-in curve: 0 maps to 0, 0.5 maps to about 0.293, and 1 maps to 1.
        return (float) (1.0 - Math.cos(ratio * Math.PI / 2.0f));
    }

    public static float easeOutSine(float ratio) {
        // Ease-out curve: 0.5 maps to about 0.707, so this edge's progress leads the ease-in
        // edge's progress at every ratio strictly between 0 and 1.
        return (float) Math.sin(ratio * Math.PI / 2.0f);
    }

    @Override
    public void d(TabLayout tabLayout, View startTitle, View endTitle, float ratio, Drawable indicator) {
        RectF start = com.google.android.material.tabs.a.a(tabLayout, startTitle);
        RectF end = com.google.android.material.tabs.a.a(tabLayout, endTitle);

        float startAlphaProgress, endAlphaProgress;
        // Travelling right, the left edge uses ease-in and the right edge ease-out, so at ratio
        // 0.5 their progress is 0.293 and 0.707. Travelling left, or with equal left edges, the
        // roles swap.
        if (start.left < end.left) {
            startAlphaProgress = easeInSine(ratio);
            endAlphaProgress = easeOutSine(ratio);
        } else {
            startAlphaProgress = easeOutSine(ratio);
            endAlphaProgress = easeInSine(ratio);
        }

        // Edge coordinates are cast to int before zl.c, which drops their fractions.
        indicator.setBounds(
                zl.c((int) start.left, (int) end.left, startAlphaProgress),
                indicator.getBounds().top,
                zl.c((int) start.right, (int) end.right, endAlphaProgress),
                indicator.getBounds().bottom
        );
    }
}
