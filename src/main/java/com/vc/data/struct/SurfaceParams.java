package com.vc.data.struct;

/** The video surface the renderer draws on: its size, pixel format, density and refresh rate. */
public class SurfaceParams {
    public final int width;
    public final int height;
    public final int format;
    public final int dpi;
    public final float rate;

    public SurfaceParams(int width, int height, int format, int dpi, float rate) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.dpi = dpi;
        this.rate = rate;
    }
}
