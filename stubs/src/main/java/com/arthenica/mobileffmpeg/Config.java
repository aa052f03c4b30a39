// Stand-in for com.arthenica.mobileffmpeg.Config (mobile-ffmpeg 4.4.LTS, no artifact served and
// its native FFmpeg cannot load here): keeps the output of the last FFmpeg / FFprobe command,
// which FFmpeg and FFprobe of this package run through Debian's ffmpeg / ffprobe programs.
package com.arthenica.mobileffmpeg;

public class Config {

    private static volatile String lastCommandOutput = "";

    private Config() {
    }

    /**
     * @return the console output (standard output and error) of the last executed command
     */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output != null ? output : "";
    }
}
