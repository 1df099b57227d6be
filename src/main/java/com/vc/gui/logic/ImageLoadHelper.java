/*
 * Sends drawable resources to the native layer as bitmaps. For each ImageResource, the drawable is
 * decoded through BitmapGenerator and passed to SDL_Cmd_LoadResource with its name, its enum
 * ordinal and a count. In Android TV mode, a dummy icon is sent instead with a count of 1.
 * Otherwise the decoded bitmap is sent, with the total number of requested images as the count.
 */
package com.vc.gui.logic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vc.app.App;
import com.vc.data.enums.ImageResource;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.graphics.bitmap.BitmapGenerator;
import com.vc.videochat.R;

public class ImageLoadHelper {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = ImageLoadHelper.class.getSimpleName();

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    public void loadResToJni(ImageResource... imagesList) {
        Resources res = App.getAppContext().getResources();
        BitmapGenerator gen = new BitmapGenerator(res);

        for (ImageResource val: imagesList) {
            Bitmap image = null;
            int id = val.getResId();
            String name = val.getResName();
            // The enum ordinal is the index handed to native code, so reordering ImageResource
            // constants changes which slot each image fills.
            int resValue = val.ordinal();

            image = gen.resToBitmap(id);

            // In TV mode the decoded image is not sent, and each resource gets the shared dummy
            // icon.
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                Bitmap bitmap = BitmapFactory.decodeResource( App.getAppContext().getResources(), R.drawable.tc_ic_dummy_icon);
                getJniManager().SDL_Cmd_LoadResource(name, bitmap, resValue, 1);
            }
            else if (image != null) {
                getJniManager().SDL_Cmd_LoadResource(name, image, resValue, imagesList.length);
            }
        }
    }
}
