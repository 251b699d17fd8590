/*
 * Message holding a target page number and an arrival flag. Both values are set at construction
 * and stay mutable afterwards.
 */
package com.gartatro.winlangread.bean;

public class SwichMainMsg {

    /**
     * toPage is a plain int with no range check here, so any value passed in is kept.
     */
    int toPage = 0;
    boolean hasCome = false;

    public SwichMainMsg(int toPage, boolean hasCome){
        this.toPage = toPage;
        this.hasCome = hasCome;
    }

    public int getToPage() {
        return toPage;
    }

    public void setToPage(int toPage) {
        this.toPage = toPage;
    }

    public boolean isHasCome() {
        return hasCome;
    }

    public void setHasCome(boolean hasCome) {
        this.hasCome = hasCome;
    }
}
