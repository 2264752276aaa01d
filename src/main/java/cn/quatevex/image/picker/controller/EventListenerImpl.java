package cn.quatevex.image.picker.controller;

/**
 * Picker events for the host app (statistics and the like); override the ones needed.
 */
public class EventListenerImpl {

    /** The preview was left with back or close. */
    public void onClickImagePreviewClose() {
    }

    /** The preview's complete button was pressed. */
    public void onClickImagePreviewComplete() {
    }

    /** The preview's original-image box was checked or unchecked. */
    public void onClickImagePreviewOriginal() {
    }
}
