// Stand-in for com.arthenica.mobileffmpeg.FFmpegExecution (mobile-ffmpeg 4.4.LTS): one running
// command, as FFmpeg.listExecutions() lists it.
package com.arthenica.mobileffmpeg;

import java.util.Date;

public class FFmpegExecution {

    private final long executionId;
    private final Date startTime;
    private final String command;

    FFmpegExecution(long executionId, String command) {
        this.executionId = executionId;
        this.startTime = new Date();
        this.command = command;
    }

    public long getExecutionId() {
        return executionId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getCommand() {
        return command;
    }
}
