/*
 * Records that the cell at row and column of a WeightedGridView covers span columns.
 */
package com.netease.eplay.view;

class GridSpan {
	
	final WeightedGridView gridView;
	
	public int row;
	
	public int column;
	
	public int span;
	
	public GridSpan(WeightedGridView gridView, int row, int column, int span) {
		this.gridView = gridView;
		this.row = row;
		this.column = column;
		this.span = span;
	}
}
