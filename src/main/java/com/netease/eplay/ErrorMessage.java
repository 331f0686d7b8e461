/*
 * Base for error values that turn themselves into user-facing text.
 */
package com.netease.eplay;

public abstract class ErrorMessage
{
	public abstract String getDescription();
}
