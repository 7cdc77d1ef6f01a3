// Shared plumbing of the stand-ins in stubs/ (not a vendor type): the stand-in data folder that
// holds what remote services would hold, main-looper delivery, and background work that the
// launcher and tests can wait for.
package standin;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandIns {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in background");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger PENDING = new AtomicInteger();

    private StandIns() {
    }

    /** The running application, for stand-ins whose callers hand in no context. */
    public static Application app() {
        return ActivityThread.currentApplication();
    }

    /** The folder named by the system property stubs.data, else stubs-data in the app's files. */
    public static File dataDir() {
        String dir = System.getProperty("stubs.data");
        File folder = dir != null && !dir.isEmpty() ? new File(dir) : new File(app().getFilesDir(), "stubs-data");
        folder.mkdirs();
        return folder;
    }

    public static File dataFile(String name) {
        return new File(dataDir(), name);
    }

    /** The JSON object kept in the data folder under this name, or null when there is none. */
    public static JSONObject readJson(String name) {
        File file = dataFile(name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    public static void writeJson(String name, Object value) {
        File file = dataFile(name);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), JSON.toJSONString(value, true).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Runs work off the main thread; it counts as pending until it has finished. */
    public static void background(Runnable runnable) {
        PENDING.incrementAndGet();
        BACKGROUND.execute(() -> {
            try {
                runnable.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /** Waits up to the given time for background work to finish; true when none is left. */
    public static boolean awaitBackground(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (PENDING.get() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        return PENDING.get() == 0;
    }
}
