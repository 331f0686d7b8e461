/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package com.netease.eplay.view;

class EmptyMarker {
	
	EmptyMarker() {}
	
}
