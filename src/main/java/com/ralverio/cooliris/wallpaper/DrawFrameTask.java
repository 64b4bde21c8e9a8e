/*
 * Wraps one call to Slideshow.drawFrame, so the slideshow can hand its frame step to a handler.
 */
package com.ralverio.cooliris.wallpaper;

/**
 * Draws one frame of a {@link Slideshow}; the slideshow posts it again for the next frame.
 */
final class DrawFrameTask implements Runnable {
    private final Slideshow slideshow;

    DrawFrameTask (Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void run () {
        slideshow.drawFrame();
    }
}
