package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

/**
 * Action item of type MOVE_PLAYER: where to move the target, as offsets when relative is set; a
 * null coordinate keeps the player's own.
 */
public class MovePlayerActionItem extends ActionItem {

    /**
     * Boxed so a missing coordinate is null and keeps the player's own value instead of moving to
     * 0.
     */
    private Double moveX;
    private Double moveY;
    private Double moveZ;
    /**
     * With relative, moveX 2 on a player at x 10 gives x 12; without it, x 2.
     */
    private boolean relative;

    public MovePlayerActionItem() {
        super(ActionItemType.MOVE_PLAYER);
    }

    public Double getMoveX() {
        return moveX;
    }

    public void setMoveX(Double moveX) {
        this.moveX = moveX;
    }

    public Double getMoveY() {
        return moveY;
    }

    public void setMoveY(Double moveY) {
        this.moveY = moveY;
    }

    public Double getMoveZ() {
        return moveZ;
    }

    public void setMoveZ(Double moveZ) {
        this.moveZ = moveZ;
    }

    public boolean isRelative() {
        return relative;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }

}
