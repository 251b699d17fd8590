/*
 * Declares native calls that convert an MP3 from srcPath to dstPath, stop it and report LAME's
 * version; setConvertProgress is empty.
 */
package com.gartatro.winlangread.media;

public class Converter {
    public Converter(){
    }

    public void setConvertProgress(int progress)
    {
    }

    public native void convertmp3(String srcPath, String dstPath);
    public native void stop();
    public native String getLameVersion();

}
