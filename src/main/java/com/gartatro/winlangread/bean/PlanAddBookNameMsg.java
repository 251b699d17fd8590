/*
 * Mutable message carrying a selection flag, a string index and a display name. The constructor
 * overwrites all three field defaults, so whatever is passed, including null, is what the getters
 * return.
 */
package com.gartatro.winlangread.bean;

public class PlanAddBookNameMsg {

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    boolean isChoose = false;
    String index = "";
    String theName = "";

    public PlanAddBookNameMsg(boolean isChoose, String index, String theName){
        this.isChoose = isChoose;
        this.index = index;
        this.theName = theName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTheName() {
        return theName;
    }

    public void setTheName(String theName) {
        this.theName = theName;
    }
}
