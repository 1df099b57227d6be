/*
 * Converts an Android PixelFormat constant into the matching SDL pixel format value for the native
 * renderer.
 */
package com.vc.gui.logic.opengl.sdl;

import android.graphics.PixelFormat;

public class SdlPixelFormat {
    public static final String TAG = "SdlPixelFormat";
    public static final boolean PRINT_LOG = false;

    public static final int SDL_PIXELFORMAT_RGB332 = 0x14110801;
    public static final int SDL_PIXELFORMAT_RGB565 = 0x15151002;
    public static final int SDL_PIXELFORMAT_RGBA4444 = 0x15421002;
    public static final int SDL_PIXELFORMAT_RGBA5551 = 0x15441002;

    public static final int SDL_PIXELFORMAT_RGB888 = 0x16161804;
    public static final int SDL_PIXELFORMAT_RGBX8888 = 0x16261804;
    public static final int SDL_PIXELFORMAT_RGBA8888 = 0x16462004;

    /**
     * Seven Android formats have their own case; any other value, such as PixelFormat.TRANSLUCENT
     * or an unknown int, falls back to RGB565, so the result is always one of the constants above.
     */
    public static int getSdlPixelFormat(int androidFormat) {
        switch (androidFormat) {
            case PixelFormat.RGB_332:
                return SDL_PIXELFORMAT_RGB332;

            case PixelFormat.RGBA_4444:
                return SDL_PIXELFORMAT_RGBA4444;

            case PixelFormat.RGBA_5551:
                return SDL_PIXELFORMAT_RGBA5551;

            case PixelFormat.RGB_565:
                return SDL_PIXELFORMAT_RGB565;

            case PixelFormat.RGB_888:
                return SDL_PIXELFORMAT_RGB888;

            case PixelFormat.RGBX_8888:
                return SDL_PIXELFORMAT_RGBX8888;

            case PixelFormat.RGBA_8888:
                return SDL_PIXELFORMAT_RGBA8888;

        }
        return SDL_PIXELFORMAT_RGB565;
    }
}
