/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * told when a user lexicon has been taken.
 */
package com.iflytek.cloud;

public interface LexiconListener {

    void onLexiconUpdated(String lexiconId, SpeechError error);
}
