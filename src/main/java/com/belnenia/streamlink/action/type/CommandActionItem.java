/*
 * Data holder for a COMMAND_ACTION item: the constructor fixes the type, and the command name
 * stays null until setCommandName is called.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class CommandActionItem extends ActionItem {

    private String commandName;

    public CommandActionItem() {
        super(ActionItemType.COMMAND_ACTION);
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

}
