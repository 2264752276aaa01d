package com.quatevex.videoplayerlib.model;

/**
 * An on-demand (not live) source.
 */
public class VodPlayItem extends PlayItem {
}
