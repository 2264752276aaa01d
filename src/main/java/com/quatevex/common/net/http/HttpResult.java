/*
 * Holds the outcome of one HTTP attempt: an OkHttp Response or a ResultException, plus a
 * deprecated string body.
 */
package com.quatevex.common.net.http;

import okhttp3.Response;

public class HttpResult {
	@Deprecated
	private String body;
	private Response response;
	private ResultException exception;

	public HttpResult() {
	}

	@Deprecated
	public String getBody() {
		return body;
	}

	public ResultException getException() {
		return exception;
	}

	public Response getResponse() {
		return response;
	}

	@Deprecated
	public void setBody(String mBody) {
		this.body = mBody;
	}
	
	public void setException(ResultException mException) {
		this.exception = mException;
	}

	public void setResponse(Response mResponse) {
		this.response = mResponse;
	}

	public HttpResult(ResultException exception) {
		super();
		this.exception = exception;
	}
	
	/**
	 * True only when there is no exception and a response is present; a result holding neither is
	 * not a success.
	 */
	public boolean isSuccess() {
		return exception == null && response != null;
	}
}
