/*
 * Plain data holder for an action item whose type is fixed to BOSS_BAR by its no-argument
 * constructor. Its four string fields are filled only through setters and read back through
 * getters, with no checks or defaults.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class BossBarActionItem extends ActionItem {

    private String bossBarName;

    private String bossBarDesc;

    /**
     * This stays null until setCurAmountVarName is called, and nothing here checks it against the
     * total field.
     */
    private String curAmountVarName;

    private String totAmountVarName;

    public BossBarActionItem() {
        super(ActionItemType.BOSS_BAR);
    }

    public String getBossBarDesc() {
        return bossBarDesc;
    }

    public void setBossBarDesc(String bossBarDesc) {
        this.bossBarDesc = bossBarDesc;
    }

    public String getBossBarName() {
        return bossBarName;
    }

    public void setBossBarName(String bossBarName) {
        this.bossBarName = bossBarName;
    }

    public String getCurAmountVarName() {
        return curAmountVarName;
    }

    public void setCurAmountVarName(String curAmountVarName) {
        this.curAmountVarName = curAmountVarName;
    }

    public String getTotAmountVarName() {
        return totAmountVarName;
    }

    public void setTotAmountVarName(String totAmountVarName) {
        this.totAmountVarName = totAmountVarName;
    }

}
