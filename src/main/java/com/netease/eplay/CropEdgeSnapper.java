package com.netease.eplay;

import android.graphics.Rect;

/**
 * Moves the whole crop rectangle. Both ConstraintBase arguments are null.
 */
class CropEdgeSnapper extends ConstraintBase 
{
	CropEdgeSnapper()
	{
		super(null, null);
	}
	
	@Override
	void snapEdges(float x, float y, float verticalThreshold,
			Rect imageRect, float snapRadius) 
	{
		// The vertical threshold is ignored, so this behaves like the four-argument form.
		snapEdges(x, y, imageRect, snapRadius);
	}

	/**
	 * Moves the whole crop area so that its center follows the touch point. If an edge then
	 * lies outside the image bounds, it is snapped back and its opposite edge is shifted by
	 * the same amount.
	 */
	@Override
	void snapEdges(float xd, float yd, Rect imageRect, float snapRadius) 
	{
		float left = EdgeSide.LEFT.getCoordinate();
		float top = EdgeSide.TOP.getCoordinate();
		float right = EdgeSide.RIGHT.getCoordinate();
		float bottom = EdgeSide.BOTTOM.getCoordinate();
		// Edges at 100 and 300 with a touch at x=250 give center 200 and ox=50, so the edges move
		// to 150 and 350.
		float ox = xd - (left + right) / 2;//x pixel displacement
		float oy = yd - (top + bottom) / 2;//y pixel displacement
		
		//move every edge by the same displacement
		EdgeSide.LEFT.offset(ox);
		EdgeSide.TOP.offset(oy);
		EdgeSide.RIGHT.offset(ox);
		EdgeSide.BOTTOM.offset(oy);
		
		// Left is checked before right, and top before bottom, so when both sides of an axis are
		// out, only the first is snapped.
		if(EdgeSide.LEFT.isOutsideMargin(imageRect, snapRadius))
		{
			float x = EdgeSide.LEFT.snapToRect(imageRect);
			EdgeSide.RIGHT.offset(x);
		}
		else if(EdgeSide.RIGHT.isOutsideMargin(imageRect, snapRadius))
		{
			float x = EdgeSide.RIGHT.snapToRect(imageRect);
			EdgeSide.LEFT.offset(x);
		}
		
		if(EdgeSide.TOP.isOutsideMargin(imageRect, snapRadius))
		{
			float x = EdgeSide.TOP.snapToRect(imageRect);
			EdgeSide.BOTTOM.offset(x);
		}
		else if(EdgeSide.BOTTOM.isOutsideMargin(imageRect, snapRadius))
		{
			float x = EdgeSide.BOTTOM.snapToRect(imageRect);
			EdgeSide.TOP.offset(x);
		}
	}
}
