/*
 * Data holder for a SLEEP_ACTION item that pairs an amount with a TimeUnits value; the constructor
 * fixes the type, and neither field is checked or defaulted.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.TimeUnits;

public class SleepActionItem extends ActionItem {

    /**
     * This is an Integer, so it stays null until set.
     */
    private Integer   sleepTime;

    private TimeUnits timeUnit;

    public SleepActionItem() {
        super(ActionItemType.SLEEP_ACTION);
    }

    public Integer getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(Integer sleepTime) {
        this.sleepTime = sleepTime;
    }

    public TimeUnits getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnits timeUnit) {
        this.timeUnit = timeUnit;
    }

}
