// Stand-in for com.arthenica.mobileffmpeg.FFprobe (mobile-ffmpeg 4.4.LTS): reads the format and
// streams of a media file with Debian's ffprobe program (JSON output).
package com.arthenica.mobileffmpeg;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;

public class FFprobe {

    private FFprobe() {
    }

    /**
     * @return the media information of the file, or null when ffprobe cannot read it
     */
    public static MediaInformation getMediaInformation(String path) {
        Process process;
        try {
            process = new ProcessBuilder(Arrays.asList("ffprobe", "-v", "error", "-hide_banner",
                    "-print_format", "json", "-show_format", "-show_streams", "-i", path)).start();
        } catch (IOException e) {
            Config.setLastCommandOutput(String.valueOf(e.getMessage()));
            return null;
        }
        // Errors go to their own stream so the standard output stays plain JSON.
        final StringBuilder errors = new StringBuilder();
        final Process running = process;
        Thread errorReader = new Thread(() -> errors.append(FFmpeg.readAll(running.getErrorStream())));
        errorReader.start();
        String output = FFmpeg.readAll(process.getInputStream());
        int rc;
        try {
            rc = process.waitFor();
            errorReader.join();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return null;
        }
        Config.setLastCommandOutput(output + errors);
        if (rc != 0) {
            return null;
        }
        try {
            return new MediaInformation(new JSONObject(output));
        } catch (JSONException e) {
            return null;
        }
    }
}
