/*
 * Lays out children in a grid whose column and row edges come from cumulative end positions scaled
 * to the view's size, so columns and rows can differ in width and height. setGrid sets the counts,
 * the spacing and equal ends; setGridEndPositions may replace the ends; setSpecialGridColSpan lets
 * a cell cover several columns. onMeasure gives each child an exact cell size in row-major order
 * and throws if the grid is not configured. onLayout then places the measured children left to
 * right, wrapping after every columns children.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WeightedGridView extends ViewGroup {

	private int rows;
	
	private int columns;
	
	private int horizontalSpacing;
	
	private int verticalSpacing;
	
	/**
	 * Cumulative right edge of each column in arbitrary units, with the last entry scaled to the
	 * inner width. For example, {1, 3} in 300 px gives columns of 100 and 200 px, before spacing.
	 */
	private int[] horizontalEnds;
	
	/**
	 * Cumulative bottom edge of each row, scaled the same way as horizontalEnds.
	 */
	private int[] verticalEnds;
	
	/**
	 * GridSpan entries for cells wider than one column; the list is null until the first span is
	 * added.
	 */
	private ArrayList spans;
	
	public WeightedGridView(Context context) {
		super(context);
	}
	
	public WeightedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WeightedGridView(Context context, AttributeSet attrs, int flags) {
		super(context, attrs, flags);
	}
	
	/**
	 * Linear search by exact row and column, so only the starting cell of a span matches.
	 */
	private boolean hasSpanAt(int row, int column) {
		if (spans != null) {
			for (int i = 0; i < spans.size(); ++i) {
				GridSpan span = (GridSpan)spans.get(i);
				if (row == span.row && column == span.column) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns 1 when no span starts at the cell, meaning an ordinary one-column cell.
	 */
	private int getSpanAt(int row, int column) {
		if (spans != null) {
			for (int i = 0; i < spans.size(); ++i) {
				GridSpan span = (GridSpan)spans.get(i);
				if (row == span.row && column == span.column) {
					return span.span;
				}
			}
		}
		return 1;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children keep the sizes set in onMeasure and start at the top-left padding. After every
		// cols-th child, the next one starts at the left padding, below that child's bottom plus
		// the vertical spacing.
		int cols = columns;
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		
		int childLeft = paddingLeft;
		int childTop = paddingTop;
		int childRight = 0;
		int childBottom = 0;
	
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			childRight = childLeft + child.getMeasuredWidth();
			childBottom = childTop + child.getMeasuredHeight();
			
			child.layout(childLeft, childTop, childRight, childBottom);
			
			if ((i + 1) % cols == 0) {
				childLeft = getPaddingLeft();
				childTop = childBottom + verticalSpacing;
			} else {
				childLeft = childRight + horizontalSpacing;
			}
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid takes whatever size its parent offers and divides it among the children.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		int paddingHorizontal = getPaddingLeft() + getPaddingRight();
		int paddingVertical = getPaddingTop() + getPaddingBottom();
		
		int widthWithoutPadding = width - paddingHorizontal;
		int heightWithoutPadding = height - paddingVertical;
		
		// With no room inside the padding, the children are left unmeasured.
		if (widthWithoutPadding <= 0 || heightWithoutPadding <= 0) {
			return;
		}
		
		if (rows <= 0 || columns <= 0) {
			throw new IllegalStateException("Unknown rows or columns");
		}
		if (horizontalEnds == null) {
			throw new IllegalStateException("Horizontal Ends does not set");
		}
		if (verticalEnds == null) {
			throw new IllegalStateException("Vertical Ends does not set");
		}
		if (horizontalEnds.length != columns) {
			throw new IllegalStateException("Horizontal Ends does not equal with columns");
		}
		if (verticalEnds.length != rows) {
			throw new IllegalStateException("Vertical Ends does not equal with rows");
		}
		
		int cols = columns;
		int rs = rows;
		int[] horizontalEs = horizontalEnds;
		int[] verticalEs = verticalEnds;
		
		// The ratios map end units to pixels, so an inner width of 600 and a last end of 3 give
		// 200 px per unit.
		float widthRatio = 1.0f * widthWithoutPadding / horizontalEs[cols - 1];
		float heightRatio = 1.0f * heightWithoutPadding / verticalEs[rs - 1];
		
		int currentRow = 0;
		int currentCol = 0;
		int left = 0;
		int top = 0;
		
		int childCount = getChildCount();
		
		if (childCount > rs * cols) {
			throw new IllegalStateException("The child count is greater than the product of the rows and columns");
		}
		
		for (int i = 0; i < childCount; ++i) {
			
			// A span at this cell moves currentCol to the span's last column, so the child's right
			// edge is that column's end. For example, span 2 at column 0 makes the child cover
			// columns 0 and 1.
			if (hasSpanAt(currentRow, currentCol)) {
				currentCol += getSpanAt(currentRow, currentCol) - 1;
			}
			
			// Only the right and bottom edges are scaled. left and top follow the previous cell's
			// edge plus spacing, so the spacing comes out of each cell after the first in its row
			// or column.
			int right = Math.round(horizontalEs[currentCol] * widthRatio);
			int bottom = Math.round(verticalEs[currentRow] * heightRatio);
			
			// Decreasing ends, or spacing wider than a cell, would give negative sizes and are
			// rejected.
			if (left > right || top > bottom) {
				throw new IllegalStateException("End position of child " + i + " is invalid");
			}
			
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(right-left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom-top, MeasureSpec.EXACTLY));

			// After the last column, the row advances and left resets to 0.
			if (currentCol >= cols - 1) {
				currentRow++;
				currentCol = 0;
				left = 0;
				top = bottom + verticalSpacing;
			} else {
				left = right + horizontalSpacing;
				currentCol++;
			}
		}
	}

	/**
	 * Gives equal-sized cells with no spacing.
	 */
	public void setGrid(int paramRows, int paramCols) {
		setGrid(paramRows, paramCols, 0, 0);
	}
	
	public void setGrid(int paramRows, int paramCols, int paramHorizontalSpacing, int paramVerticalSpacing) {
		
		if (paramRows <= 0 || paramCols <= 0 || paramHorizontalSpacing < 0 || paramVerticalSpacing < 0) {
			throw new IllegalStateException("Invalid paras");
		}
		
		rows = paramRows;
		columns = paramCols;
		horizontalSpacing = paramHorizontalSpacing;
		verticalSpacing = paramVerticalSpacing;
		
		// Default ends count up from 1, giving equal columns and rows; 3 columns give {1, 2, 3}.
		horizontalEnds = new int[columns];
		for (int i = 0, index = 1; i < columns; ++i, ++index) {
			horizontalEnds[i] = index;
		}
		
		
		verticalEnds = new int[rows];
		for (int i = 0, index = 1; i < rows; ++i, ++index) {
			verticalEnds[i] = index;
		}
	}
	
	/**
	 * The arrays are stored as given, not copied. Their lengths must match the row and column
	 * counts set by setGrid, or onMeasure throws.
	 */
	public void setGridEndPositions(int[] paramHorizontalEnds, int[] paramVerticalEnds) {
		if (paramHorizontalEnds == null || paramVerticalEnds == null 
				|| paramHorizontalEnds.length == 0 || paramVerticalEnds.length == 0) {
			throw new IllegalStateException("Invalid paras");
		}
		
		horizontalEnds = paramHorizontalEnds;
		verticalEnds = paramVerticalEnds;
	}
	
	/**
	 * Registers a span of span columns starting at row and column; the span must fit within the
	 * row. A span of 1 passes the checks but is not stored, since getSpanAt already returns 1 for
	 * that cell.
	 */
	public void setSpecialGridColSpan(int row, int column, int span) {
		if (row < 0 || row >= rows) {
			throw new IllegalStateException("Invalid paras");
		}
		if (column < 0 || column >= columns
				|| column + span > columns) {
			throw new IllegalStateException("Invalid paras");
		}
		if (spans == null) {
			spans = new ArrayList();
		} else {
			// Existing spans are compared by column range only, whatever their row. A start inside
			// an existing span, or any overlap with one, is rejected. With span 2 at column 1, a
			// new span of 2 at column 0 conflicts, while one at column 3 does not.
			loop:
			for (int i = 0; i < spans.size(); ++i) {
				GridSpan position = (GridSpan)spans.get(i);
				if (column >= position.column && column < position.column + position.span) {
					throw new IllegalStateException("The grid span conflicts");
				} else if (column + span <= position.column) {
					continue loop;
				} else if (column >= position.column + position.span) {
					continue loop;
				}
				throw new IllegalStateException("The grid span conflicts");
			}
		}
		
		if (span != 1) {
			spans.add(new GridSpan(this, row, column, span));
		}
	}

}
