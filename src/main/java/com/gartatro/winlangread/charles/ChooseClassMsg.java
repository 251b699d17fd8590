/*
 * Message pairing a selection flag with an int index. Both values are set at construction and no
 * validation is applied.
 */
package com.gartatro.winlangread.charles;

public class ChooseClassMsg {

    /**
     * Package-private, so same-package code may bypass the accessors.
     */
    boolean isChoose = false;
    int index = 0;

    public ChooseClassMsg(boolean isChoose, int index){
        this.isChoose = isChoose;
        this.index = index;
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

}
