/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * told when an engine is ready.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
