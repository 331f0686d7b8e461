/*
 * Hit-testing for a rectangular crop window: findTouchedHandle maps a touch point to the corner,
 * edge or centre handle it grabs, and getHandleOffset gives the distance from the touch to that
 * handle's reference point so a drag can keep the handle under the finger. Both take the rectangle
 * as left, top, right and bottom floats in the same coordinate space as the touch.
 * getHandleTouchRadius supplies the grab tolerance in pixels. The only outside state read is
 * CropOverlayView's guideline flag, which changes the priority of the centre handle.
 */
package com.netease.eplay;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;

public class CropGeometry {

    /**
     * 24 dp converted to pixels for the current display density, e.g. 48 px at density 2.0.
     */
    public static float getHandleTouchRadius(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                context.getResources().getDisplayMetrics());
    }

    public static Pair getHandleOffset(AnchorPosition anchorId,
            float touchX,
            float touchY,
            float rectL,
            float rectT,
            float rectR,
            float rectB) {
        float offsetX = 0.0F;
        float offsetY = 0.0F;

        // A null anchor (no handle touched) yields null rather than a zero offset.
        if (anchorId == null) {
            return null;
        }

        switch (anchorId) {
        case TOP_LEFT:
            offsetX = rectL - touchX;
            offsetY = rectT - touchY;
            break;
        case TOP_RIGHT:
            offsetX = rectR - touchX;
            offsetY = rectT - touchY;
            break;
        case BOTTOM_LEFT:
            offsetX = rectL - touchX;
            offsetY = rectB - touchY;
            break;
        case BOTTOM_RIGHT:
            offsetX = rectR - touchX;
            offsetY = rectB - touchY;
            break;
        // Edge handles move along one axis only, so the other offset stays 0.
        case LEFT:
            offsetX = rectL - touchX;
            break;
        case TOP:
            offsetY = rectT - touchY;
            break;
        case RIGHT:
            offsetX = rectR - touchX;
            break;
        case BOTTOM:
            offsetY = rectB - touchY;
            break;
        case CENTER:
            // Example: rect 0..200 by 0..100 and touch (120, 40) give offset (100 - 120, 50 - 40)
            // = (-20, 10).
            offsetX = (rectR + rectL) / 2 - touchX;
            offsetY = (rectT + rectB) / 2 - touchY;
            break;
        }

        return new Pair(offsetX, offsetY);
    }

    public static AnchorPosition findTouchedHandle(float touchX,
            float touchY,
            float rectL,
            float rectT,
            float rectR,
            float rectB,
            float touchRadius) {
        AnchorPosition handle = null;

        // The order sets priority: corners are tested first, so a touch near a corner never counts
        // as an edge.
        if (isInsideTopLeft(touchX, touchY, rectL, rectT, touchRadius)) {
            handle = AnchorPosition.TOP_LEFT;
        } else if (isInsideTopRight(touchX, touchY, rectR, rectT, touchRadius)) {
            handle = AnchorPosition.TOP_RIGHT;
        } else if (isInsideBottomLeft(touchX, touchY, rectL, rectB, touchRadius)) {
            handle = AnchorPosition.BOTTOM_LEFT;
        } else if (isInsideBottomRight(touchX, touchY, rectR, rectB, touchRadius)) {
            handle = AnchorPosition.BOTTOM_RIGHT;
        } else if (isInsideRect(touchX, touchY, rectL, rectT, rectR, rectB)
                && isGuidelinesHidden()) {
            handle = AnchorPosition.CENTER;
        } else if (isOnTopEdge(touchX, touchY, rectL, rectR, rectT, touchRadius)) {
            handle = AnchorPosition.TOP;
        } else if (isOnBottomEdge(touchX, touchY, rectL, rectR, rectB, touchRadius)) {
            handle = AnchorPosition.BOTTOM;
        } else if (isOnLeftEdge(touchX, touchY, rectL, rectT, rectB, touchRadius)) {
            handle = AnchorPosition.LEFT;
        } else if (isOnRightEdge(touchX, touchY, rectR, rectT, rectB, touchRadius)) {
            handle = AnchorPosition.RIGHT;
        } else if (isInsideRect(touchX, touchY, rectL, rectT, rectR, rectB)
                && !isGuidelinesHidden()) {
            handle = AnchorPosition.CENTER;
        }

        // Null when no test matches, e.g. a touch more than the radius outside every side.
        return handle;
    }

    private static boolean isGuidelinesHidden(){
        return !CropOverlayView.showGuidelines();
    }

    /**
     * Corner zones are squares of side 2 x radius around the corner, not circles, because each
     * axis is checked separately.
     */
    private static boolean isInsideTopLeft(float x, float y, float left, float top, float radius) {
        return Math.abs(x - left) <= radius && Math.abs(y - top) <= radius;
    }

    private static boolean isInsideTopRight(float x, float y, float right, float top, float radius) {
        return Math.abs(x - right) <= radius && Math.abs(y - top) <= radius;
    }

    private static boolean isInsideBottomLeft(float x, float y, float left, float bottom, float radius) {
        return Math.abs(x - left) <= radius && Math.abs(y - bottom) <= radius;
    }

    private static boolean isInsideBottomRight(float x, float y, float right, float bottom, float radius) {
        return Math.abs(x - right) <= radius && Math.abs(y - bottom) <= radius;
    }

    private static boolean isOnTopEdge(float x,
            float y,
            float left,
            float right,
            float top,
            float touchRadius) {
        // Strict bounds: the edge zone spans only between the corners' x coordinates, and corners
        // have already been tested.
        return x > left && x < right && Math.abs(y - top) <= touchRadius;
    }

    private static boolean isOnBottomEdge(float x,
            float y,
            float left,
            float right,
            float bottom,
            float touchRadius) {
        return x > left && x < right && Math.abs(y - bottom) <= touchRadius;
    }

    private static boolean isOnLeftEdge(float x,
            float y,
            float left,
            float top,
            float bottom,
            float touchRadius) {
        return Math.abs(x - left) <= touchRadius && y > top && y < bottom;
    }

    private static boolean isOnRightEdge(float x,
            float y,
            float rightIn,
            float topIn,
            float bottomIn,
            float touchRadius) {
        return Math.abs(x - rightIn) <= touchRadius && y > topIn && y < bottomIn;
    }

    private static boolean isInsideRect(float x,
            float y,
            float leftIn,
            float topIn,
            float rightIn,
            float bottomIn) {
        // Strict inequalities, so a point exactly on the border is not inside.
        return x > leftIn && x < rightIn && y > topIn && y < bottomIn;
    }
}
