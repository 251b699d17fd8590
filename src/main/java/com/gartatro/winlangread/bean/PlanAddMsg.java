/*
 * Message pairing a selection flag with a numeric index and a name. Unlike the string-indexed
 * variants, the index here is an int, so it can be used directly as a position.
 */
package com.gartatro.winlangread.bean;

public class PlanAddMsg {

    /**
     * Package-private fields are replaced by the constructor arguments, so the initial values
     * shown here are never observed.
     */
    boolean isChoose = false;
    int index = 0;
    String theName = "";

    public PlanAddMsg(boolean isChoose, int index, String theName){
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTheName() {
        return theName;
    }

    public void setTheName(String theName) {
        this.theName = theName;
    }
}
