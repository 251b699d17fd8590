/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * the callbacks of a SpeechRecognizer session, all on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
