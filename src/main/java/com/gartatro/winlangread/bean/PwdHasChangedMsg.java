/*
 * Two-flag message whose checked and hasNew values are set together in the constructor and can be
 * changed later through separate setters.
 */
package com.gartatro.winlangread.bean;

public class PwdHasChangedMsg {

    /**
     * Both defaults are overwritten by the only constructor.
     */
    boolean checked = false;
    boolean hasNew = false;

    public PwdHasChangedMsg(boolean checked, boolean hasNew){
        this.checked = checked;
        this.hasNew = hasNew;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
