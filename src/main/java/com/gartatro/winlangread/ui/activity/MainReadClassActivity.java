/*
 * A plain class, not an Android activity, holding one reference of its own type.
 */
package com.gartatro.winlangread.ui.activity;

public class MainReadClassActivity {


    MainReadClassActivity activity;








}
