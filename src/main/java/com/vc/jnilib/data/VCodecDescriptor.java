package com.vc.jnilib.data;

/** A hardware video codec the engine may use (SetMediaCodecs reads the fields). */
public class VCodecDescriptor {
    public String name;
    public String tag;
    public int fourCC;
    public boolean isEncoder;
    public int colourFormat;
    public boolean decodeToSurface;
}
