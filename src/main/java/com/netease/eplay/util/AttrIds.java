/*
 * Resolves six attribute resource ids by name through ResourceIds when the class first loads; each
 * stays 0 if its lookup fails.
 */
package com.netease.eplay.util;

public final class AttrIds {

    public static int indicator = ResourceIds.getId("indicator", "attr");

    public static int indicator_color = ResourceIds.getId("indicator_color", "attr");

    public static int line1Color = ResourceIds.getId("line1Color", "attr");

    public static int line2Color = ResourceIds.getId("line2Color", "attr");

    public static int line1Size = ResourceIds.getId("line1Size", "attr");

    public static int line2Size = ResourceIds.getId("line2Size", "attr");
}
