/*
 * Same shape as the book-name message: a selection flag, a text index and a name. All three are
 * set by the constructor and changed afterwards only through the setters.
 */
package com.gartatro.winlangread.bean;

public class PlanAddClassNameMsg {

    /**
     * The false and empty-string defaults never survive construction, because the only constructor
     * assigns every field.
     */
    boolean isChoose = false;
    String index = "";
    String theName = "";

    public PlanAddClassNameMsg(boolean isChoose, String index, String theName){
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
