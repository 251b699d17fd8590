/*
 * Two-flag message with clicked and toUped values, both set by the constructor and changeable
 * through the setters.
 */
package com.gartatro.winlangread.bean.msg;

public class RecitingScoreMsg {

    /**
     * The false defaults are always overwritten by the only constructor, so they never take
     * effect.
     */
    boolean clicked = false;
    boolean toUped = false;

    public RecitingScoreMsg(boolean clicked, boolean toUped){
        this.clicked = clicked;
        this.toUped = toUped;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isToUped() {
        return toUped;
    }

    public void setToUped(boolean toUped) {
        this.toUped = toUped;
    }
}
