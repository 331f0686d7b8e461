/*
 * Holds two EdgeSide values as public, mutable fields named first and second.
 */
package com.netease.eplay;

public class Pair2
{
	public EdgeSide first;
	public EdgeSide second;

	public Pair2(EdgeSide first2, EdgeSide second) {
		this.first = first2;
		this.second = second;
	}
}
