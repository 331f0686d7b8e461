/*
 * Holds a table indexed by Side ordinal that gives LEFT, TOP, RIGHT and BOTTOM the case numbers 1
 * to 4. Other ordinals stay 0.
 */
package com.netease.eplay;

// maps Side ordinals to switch case indices
class SideSwitchMap
{	
	static final int[] $SwitchMap$com$netease$eplay$Side = new int[Side.values().length];
	
	static
	{
		// If a constant no longer exists, the NoSuchFieldError is caught and that entry keeps 0.
		try {
			$SwitchMap$com$netease$eplay$Side[Side.LEFT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		
		try {
			$SwitchMap$com$netease$eplay$Side[Side.TOP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		
		try {
			$SwitchMap$com$netease$eplay$Side[Side.RIGHT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		
		try {
			$SwitchMap$com$netease$eplay$Side[Side.BOTTOM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
