/*
 * Holds a server url and host; both start as empty strings rather than null, though the setters
 * accept any value.
 */
package com.quatevex.common.bean;

public class ServerAddress {
    private String url;
    private String host;

    public ServerAddress() {
        url = "";
        host = "";
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
