package ir.dradevo.kilid.utils.check;

import android.util.Base64;

public class Checker{
    public static boolean loaded;

    // Loads the native library; loaded stays false if it is missing
    static{
        try{
            System.loadLibrary(new String(Base64.decode("bmF0aXZlLWxpYjI=",Base64.DEFAULT)));
            loaded = true;
        }catch(UnsatisfiedLinkError e){
        }
    }

    /**
     * Calling a while this is false throws UnsatisfiedLinkError.
     */
    public boolean isLoaded(){
        return loaded;
    }
    
    public native int a(Object[] args);
}
