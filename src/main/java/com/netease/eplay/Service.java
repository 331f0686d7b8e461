package com.netease.eplay;

/**
 * Something that opens sessions; a SessionListener hears when it starts and stops.
 */
public interface Service {
}
