/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), not rebuilt: a platform shared to.
 * Android's share intent names none, so nothing makes one.
 */
package cn.sharesdk.framework;

public abstract class Platform {
}
