// Stand-in for com.arthenica.mobileffmpeg.MediaInformation (mobile-ffmpeg 4.4.LTS): the media
// information FFprobe read, as ffprobe's JSON (keys "format" and "streams").
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

public class MediaInformation {

    private final JSONObject allProperties;

    MediaInformation(JSONObject allProperties) {
        this.allProperties = allProperties;
    }

    /** @return the whole ffprobe output */
    public JSONObject getAllProperties() {
        return allProperties;
    }

    /** @return the "format" part of the output, or null */
    public JSONObject getMediaProperties() {
        return allProperties.optJSONObject("format");
    }

    private String getFormatProperty(String key) {
        JSONObject format = getMediaProperties();
        return format != null && format.has(key) && !format.isNull(key) ? format.optString(key) : null;
    }

    /** @return the duration in seconds as ffprobe writes it (e.g. "12.345"), or null */
    public String getDuration() {
        return getFormatProperty("duration");
    }

    /** @return the overall bit rate in bits per second, or null */
    public String getBitrate() {
        return getFormatProperty("bit_rate");
    }
}
