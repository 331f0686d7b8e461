/*
 * Base callable whose params field holds the arguments for the background call.
 */
package com.netease.epay.sdk.net;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable {
     Object[] params;
}
