package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player), which no registry serves:
 * one subtitle text. The app's listener reads nothing of it, so it carries nothing.
 */
public final class IjkTimedText {
}
