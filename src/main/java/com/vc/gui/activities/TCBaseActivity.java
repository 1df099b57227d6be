/*
 * Keeps one static count of started activities shared by every subclass, raised in onStart and
 * lowered in onStop, so isAppForeground is true while any of them is started.
 */
package com.vc.gui.activities;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BaseActivity;

public class TCBaseActivity extends BaseActivity {

    private static AtomicInteger activitiesCount = new AtomicInteger(0);

    public static boolean isAppForeground() {
        return activitiesCount.get() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activitiesCount.incrementAndGet();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activitiesCount.decrementAndGet();
    }

}
