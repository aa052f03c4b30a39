package com.garnetec.app.media;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.garnetec.app.AppTestBase;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the media tests share: small media made with Debian's ffmpeg in a temporary folder, the
 * modal screen the app shows over its root actor, and actors opened the way the app's callers
 * open them (by configuration name and parameters, presented modally over the root actor).
 */
public abstract class MediaTestSupport extends AppTestBase {

    /** Runs Debian's ffmpeg with the arguments and returns the output file (the last argument). */
    protected static File ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals("ffmpeg failed: " + output, 0, process.waitFor());
        return new File(args[args.length - 1]);
    }

    /** A silent MPEG-4 video of the given length in seconds, 64x48 at 5 frames a second, a key frame each second. */
    protected static File makeVideo(File dir, String name, int seconds) throws Exception {
        return ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=64x48:rate=5", "-g", "5",
                "-c:v", "mpeg4", new File(dir, name).getPath());
    }

    /** A one-colour PNG image of the given size. */
    protected static File makeImage(File dir, String name, int width, int height) throws Exception {
        return ffmpeg("-f", "lavfi", "-i", "color=c=red:s=" + width + "x" + height, "-frames:v", "1",
                new File(dir, name).getPath());
    }

    protected static File tempDir() throws IOException {
        File dir = Files.createTempDirectory("media-test").toFile();
        dir.deleteOnExit();
        return dir;
    }

    protected static ApplicationLifecycleManager app() {
        return GarnetecIoC.resolve(ApplicationLifecycleManager.class);
    }

    /** Creates the actor as NavigationActorUtils does for a configuration and presents it modally. */
    protected static BaseNavigationActor presentActor(final String name, final String paramsJson) {
        BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(name);
            setParamsString(paramsJson);
        }});
        app().getRootActor().presentModalActor(actor);
        return actor;
    }

    /** Waits until the root actor's modal view is of the class and resumed, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForModalView(final Class<T> viewClass) throws Exception {
        final Object[] found = new Object[1];
        waitUntil("a resumed " + viewClass.getSimpleName() + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseNavigationActor root = app().getRootActor();
                Object view = root == null ? null : root.getPresentedModalActorView();
                if (viewClass.isInstance(view) && ((Fragment) view).isResumed() && ((Fragment) view).getView() != null) {
                    found[0] = view;
                    return true;
                }
                return false;
            }
        });
        return (T) found[0];
    }
}
