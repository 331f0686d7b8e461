/*
 * Keeps a dragged rectangle at a fixed aspect ratio. The owning edge moves first, then the left
 * and right edges are spread around their centre, and either one is snapped back inside the bounds
 * if it went past its margin.
 */
package com.netease.eplay;

import android.graphics.Rect;

class EdgeConstraint extends ConstraintBase {
    private EdgeSide owner;

    EdgeConstraint(EdgeSide owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void adjustRect(float width, float height, float fixedA, Rect status, float ratio) {
        this.owner.adjustCoordinate(width, height, status, ratio, fixedA);
        float left = EdgeSide.LEFT.getCoordinate();
        float top = EdgeSide.TOP.getCoordinate();
        float right = EdgeSide.RIGHT.getCoordinate();
        float bottom = EdgeSide.BOTTOM.getCoordinate();
        // maxHeight is used as the target width. For example, a target of 120 against a current
        // width of 100 gives a delta of 10, so left drops by 10 and right grows by 10.
        float maxHeight = MathUtils.widthForAspectRatio(top, bottom, fixedA);
        // spread the width change evenly over the left and right edges
        float delta = ((maxHeight - (right - left)) / 2.0f);
        EdgeSide.LEFT.setCoordinate(left - delta);
        EdgeSide.RIGHT.setCoordinate(right + delta);
        // Left is checked before right. After a snap, the opposite edge shifts by the negated
        // returned amount and the owner re-applies fixedA.
        if (EdgeSide.LEFT.isOutsideMargin(status, ratio) && !this.owner.isOutOfBoundsWith(EdgeSide.LEFT, status, fixedA)) {
            float cross = EdgeSide.LEFT.snapToRect(status);
            EdgeSide.RIGHT.offset(-cross);
            this.owner.adjustToAspectRatio(fixedA);
        }
        if (EdgeSide.RIGHT.isOutsideMargin(status, ratio) && !this.owner.isOutOfBoundsWith(EdgeSide.RIGHT, status, fixedA)) {
            float cross = EdgeSide.RIGHT.snapToRect(status);
            EdgeSide.LEFT.offset(-cross);
            this.owner.adjustToAspectRatio(fixedA);
        }
    }
}
