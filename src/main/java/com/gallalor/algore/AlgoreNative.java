/*
 * Java front end to the algore-native library, which is loaded once when the class is initialised.
 * Every method except initYUV2 is implemented natively.
 */
package com.gallalor.algore;

public class AlgoreNative {
    public native String getVersion();
    
    public native boolean init(InitInput initInput);

    private native boolean initYUV(InitInput initInput);
    
    /**
     * Returns false without any native call when the image is null or empty, and otherwise
     * forwards to initYUV.
     */
    public boolean initYUV2(InitInput initInput) {
      if (initInput.getImage() == null)
        return false;
      
      if (initInput.getImage().length == 0)
        return false;
      
      return initYUV(initInput);
    }
    
    @Deprecated
    public native int[] getSignal(SignalInput signalInput);

    public native int[] getSignalLSD(SignalInputLSD signalInput);

    public native void close();

    public native int[] findHotspot(byte[] image, int width, int height);

    public native double brightness();

    public native double blurryness();

    public native double gradientness();

    public native double reflectance();

    static {
        System.loadLibrary("algore-native");
    }
}
