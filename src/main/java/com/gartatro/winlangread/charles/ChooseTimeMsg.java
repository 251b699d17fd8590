/*
 * Selection message with a flag, an int index and an optional time string. Callers choose between
 * a two-argument and a three-argument constructor.
 */
package com.gartatro.winlangread.charles;

public class ChooseTimeMsg {

    boolean isChoose = false;
    int index = 0;
    String theTime = "";

    /**
     * This form never assigns theTime, so it keeps its empty-string default rather than becoming
     * null.
     */
    public ChooseTimeMsg(boolean isChoose, int index){
        this.isChoose = isChoose;
        this.index = index;
    }

    /**
     * The time text is stored as given, including null, with no format check.
     */
    public ChooseTimeMsg(boolean isChoose, int index, String theTime){
        this.isChoose = isChoose;
        this.index = index;
        this.theTime = theTime;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTheTime() {
        return theTime;
    }

    public void setTheTime(String theTime) {
        this.theTime = theTime;
    }
}
