/*
 * Enum of nine anchor positions, each holding one ConstraintBase placer chosen at construction;
 * both place overloads pass their arguments straight to that placer's adjust method, so the
 * constant only selects which strategy runs.
 */
package com.netease.eplay;

import android.graphics.Rect;

public enum AnchorPosition
{
	TOP_LEFT(new RectAdjuster(EdgeSide.TOP, EdgeSide.LEFT)),
	TOP_RIGHT(new RectAdjuster(EdgeSide.TOP, EdgeSide.RIGHT)),
	BOTTOM_LEFT(new RectAdjuster(EdgeSide.BOTTOM, EdgeSide.LEFT)),
	BOTTOM_RIGHT(new RectAdjuster(EdgeSide.BOTTOM, EdgeSide.RIGHT)),
	LEFT(new RedirectParser(EdgeSide.LEFT)),
	TOP(new EdgeConstraint(EdgeSide.TOP)),
	RIGHT(new RedirectParser(EdgeSide.RIGHT)),
	BOTTOM(new EdgeConstraint(EdgeSide.BOTTOM)),
	CENTER(new CropEdgeSnapper());
	
	/**
	 * Fixed per constant: corner constants pair two EdgeSides, edge constants pass one, and CENTER
	 * passes none.
	 */
	private ConstraintBase placer;
	
	private AnchorPosition(ConstraintBase placer)
	{
		this.placer = placer;
	}
	
	public void place(float cx, float cy, float radius, Rect content, float minRatio)
	{
		placer.adjust(cx, cy, radius, content, minRatio);
	}
	
	public void place(float x0, float y0, Rect content, float minRatio)
	{
		placer.adjust(x0, y0, content, minRatio);
	}
	
}
