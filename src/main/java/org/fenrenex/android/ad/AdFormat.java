package org.fenrenex.android.ad;

/**
 * Banner formats, each with its width in dp.
 */
public enum AdFormat {
    MEDIUM(320), LARGE(728);

    private final int width;

    private AdFormat(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
