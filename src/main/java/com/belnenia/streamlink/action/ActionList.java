package com.belnenia.streamlink.action;

import java.util.List;

/**
 * The action config file: the list of named actions.
 */
public class ActionList {

    /**
     * Has no setter; its value comes from the parsed file.
     */
    private List<Action> actionList;

    public List<Action> getActionList() {
        return actionList;
    }

}
