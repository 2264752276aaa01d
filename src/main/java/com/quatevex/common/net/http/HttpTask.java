/*
 * Abstract task: execute returns a success flag and may throw, and result holds its HttpResult.
 */
package com.quatevex.common.net.http;

public abstract class HttpTask {
	public HttpResult result;

	public abstract boolean execute() throws Exception;
}
