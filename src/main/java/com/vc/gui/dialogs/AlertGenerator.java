/*
 * Shows short toasts by posting a DisplayToast runnable to the application handler, so callers
 * need not be on the thread that handler serves.
 */
package com.vc.gui.dialogs;

import android.widget.Toast;

import com.vc.app.App;

public class AlertGenerator {

    public static final String TAG = AlertGenerator.class.getSimpleName();

    public static class DisplayToast implements Runnable {

        private String mText;
        private int mId = 0;

        public DisplayToast(String text) {
            mText = text;
        }

        public DisplayToast(int id) {
            mText = "";
            mId = id;
        }

        public void run() {
            // A resource id above zero wins; the text constructor leaves mId at 0, so its text is
            // shown instead.
            if (mId > 0) {
                Toast.makeText(App.getAppContext(), mId, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(App.getAppContext(), mText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showToast(String text) {

        App.getHandler().post(new DisplayToast(text));

    }
     
    public static void showToast(int id) {
        App.getHandler().post(new DisplayToast(id));

    }


}
