package com.netease.eplay.content;

/**
 * Base of the items a notice list shows.
 */
public class ContentStub {
}
