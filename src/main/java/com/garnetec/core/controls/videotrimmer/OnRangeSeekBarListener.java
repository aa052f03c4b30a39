package com.garnetec.core.controls.videotrimmer;

/**
 * Receives the moves of a {@link RangeSeekBarView} thumb. index is 0 for the start thumb and 1 for
 * the end thumb; value is the thumb's position in percent of the bar (0..100).
 */
public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
