/*
 * Stand-in for PieCardScaleHelper of the jameson card gallery library (the library is not served),
 * used on Android 9 and later. CardScaleHelper here measures the cards' places at each scroll, which
 * works the same on every version, so this one is that helper.
 */
package com.view.jameson.library;

public class PieCardScaleHelper extends CardScaleHelper {
}
