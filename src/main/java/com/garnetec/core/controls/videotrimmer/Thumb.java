package com.garnetec.core.controls.videotrimmer;

/**
 * One thumb of a {@link RangeSeekBarView}: its value in percent of the bar and its left edge in
 * pixels. Both thumbs are widthBitmap pixels wide.
 */
public class Thumb {

    private final int index;
    private final int widthBitmap;
    private float value;
    private float pos;

    Thumb(int index, int widthBitmap) {
        this.index = index;
        this.widthBitmap = widthBitmap;
    }

    int getIndex() {
        return index;
    }

    public int getWidthBitmap() {
        return widthBitmap;
    }

    float getValue() {
        return value;
    }

    void setValue(float value) {
        this.value = value;
    }

    float getPos() {
        return pos;
    }

    void setPos(float pos) {
        this.pos = pos;
    }
}
