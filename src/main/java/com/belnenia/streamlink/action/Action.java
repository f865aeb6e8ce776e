/*
 * Holds one configured action: a name and description, an optional ConditionList, an ordered list
 * of action items, and variable declarations. The getters and setters do no validation. They hand
 * out and store list references directly, except for the copying constructor.
 */
package com.belnenia.streamlink.action;

import com.belnenia.streamlink.action.condition.ConditionList;

import java.util.ArrayList;
import java.util.List;

public class Action {
    protected String actionName;
    protected String actionDescription;
    protected ConditionList conditionList;
    protected List<ActionItem> actionItemList;
    protected List<VariableDeclaration> variableList;
            
    
    /**
     * Only the item list is created here. The name, description, conditions and variable list stay
     * null until set, so their getters can return null.
     */
    public Action() {
        this.actionItemList = new ArrayList<>();
    }
    
    public Action(String actionName, List<ActionItem> actionItemList) {
        this.actionName = actionName;
        // The list is copied, so later changes to the caller's list do not reach this action.
        // setActionItemList, by contrast, keeps the reference it is given.
        this.actionItemList = new ArrayList<>(actionItemList);
        
    }
    
    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }

    public void setActionItemList(List<ActionItem> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public List<VariableDeclaration> getVariableList() {
        return variableList;
    }

    public void setVariableList(List<VariableDeclaration> variableList) {
        this.variableList = variableList;
    }

    public ConditionList getConditionList() {
        return conditionList;
    }

    public void setConditionList(ConditionList conditionList) {
        this.conditionList = conditionList;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }
    
    
    
}
