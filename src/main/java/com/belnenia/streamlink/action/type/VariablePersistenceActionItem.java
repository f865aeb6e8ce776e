/*
 * Data holder for a VARIABLE_PERSISTENCE item whose single flag is read through isSaveVariables.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class VariablePersistenceActionItem extends ActionItem {
    /**
     * This is a primitive, so it is false until setSaveVariables is called, and its package access
     * lets same-package code write it directly.
     */
    boolean saveVariables;

    public VariablePersistenceActionItem() {
        super(ActionItemType.VARIABLE_PERSISTENCE);
    }

    public boolean isSaveVariables() {
        return saveVariables;
    }

    public void setSaveVariables(boolean saveVariables) {
        this.saveVariables = saveVariables;
    }
}
