/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location device not rebuilt: told of
 * each fix, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
