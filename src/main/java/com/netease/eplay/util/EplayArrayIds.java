/*
 * Holds one string-array resource id, resolved at class load; 0 on failure.
 */
package com.netease.eplay.util;

/**
 * string-array id
 *
 */
public final class EplayArrayIds {

    public static int eplay_phone_number_validation = ResourceIds.getId("eplay_phone_number_validation", "array");
}
