package com.quatevex.videoplayerlib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One source for the player: the url (network address, file uri or local path) and the request
 * headers sent with a network url.
 */
public class PlayItem {

    private String url;
    private final Map<String, String> headers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The live header map; callers add entries to it before setUp.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
