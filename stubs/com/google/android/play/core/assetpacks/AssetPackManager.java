// Stand-in for Play asset delivery: the store serves each folder asset-packs/<pack>/ of the stand-in
// data folder; fetch copies it into the app's files (assetpacks/<pack>/assets) at 1 MiB per second
// of main-looper time and reports each state to the listeners on the main looper.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIns;

/**
 * Packs are copied from a local folder at a fixed pace instead of coming from Play, and no pack
 * ever enters WAITING_FOR_WIFI, which Play uses for large downloads over mobile data.
 */
public class AssetPackManager {
    private static final String TAG = "AssetPackManager";
    /** Error codes of a FAILED state: the store has no such pack; the copy failed. */
    public static final int PACK_UNAVAILABLE = -2;
    public static final int INTERNAL_ERROR = -100;
    private static final int CHUNK = 1024 * 1024;
    private static final long STEP_MILLIS = 1000;

    final Context app;
    private final File root;
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /** The last download of each pack in this run. */
    private final Map<String, Download> downloads = new HashMap<>();

    AssetPackManager(Context app) {
        this.app = app;
        this.root = new File(app.getFilesDir(), "assetpacks");
    }

    private static class Download {
        final String name;
        final File source;
        final List<String> files = new ArrayList<>();
        final long total;
        int next;
        long done;
        int status = AssetPackStatus.PENDING;
        int errorCode;

        Download(String name, File source) {
            this.name = name;
            this.source = source;
            for (File file : FileUtils.listFiles(source, null, true)) {
                files.add(source.toPath().relativize(file.toPath()).toString());
            }
            Collections.sort(files);
            total = FileUtils.sizeOfDirectory(source);
        }

        AssetPackState state() {
            return new AssetPackState(name, status, errorCode, done, total);
        }
    }

    public synchronized Task<AssetPackStates> getPackStates(List<String> packNames) {
        TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
        // The task is already complete on return, whereas Play completes it only after asking the
        // Play Store.
        source.setResult(states(packNames));
        return source.getTask();
    }

    /** Starts a download of each pack that is neither installed nor being downloaded. */
    public synchronized Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            Download download = downloads.get(name);
            if (installed(name).isDirectory() || download != null && active(download)) {
                continue;
            }
            File source = store(name);
            if (!source.isDirectory()) {
                AssetPackState failed = new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0);
                StandIns.onMain(() -> deliver(failed));
                continue;
            }
            Download started = new Download(name, source);
            downloads.put(name, started);
            AssetPackState pending = started.state();
            StandIns.onMain(() -> {
                deliver(pending);
                StandIns.background(() -> step(started));
            });
        }
        TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
        source.setResult(states(packNames));
        return source.getTask();
    }

    /** Stops the downloads of these packs; their state becomes CANCELED (listeners are not called). */
    public synchronized AssetPackStates cancel(List<String> packNames) {
        for (String name : packNames) {
            Download download = downloads.get(name);
            if (download != null && active(download)) {
                download.status = AssetPackStatus.CANCELED;
                Log.i(TAG, "cancel " + name);
            }
        }
        return states(packNames);
    }

    public synchronized Task<Void> removePack(String packName) {
        downloads.remove(packName);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        StandIns.background(() -> {
            synchronized (this) {
                FileUtils.deleteQuietly(new File(root, packName));
            }
            Log.i(TAG, "removePack " + packName);
            source.setResult(null);
        });
        return source.getTask();
    }

    public synchronized AssetPackLocation getPackLocation(String packName) {
        File assets = installed(packName);
        return assets.isDirectory() ? new AssetPackLocation(assets.getAbsolutePath()) : null;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /** The cellular-data confirmation: always accepted (Activity.RESULT_OK). */
    public Task<Integer> showConfirmationDialog(Activity activity) {
        Log.i(TAG, "showConfirmationDialog accepted");
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        source.setResult(Activity.RESULT_OK);
        return source.getTask();
    }

    private File store(String name) {
        return StandIns.dataFile("asset-packs/" + name);
    }

    private File installed(String name) {
        return new File(root, name + "/assets");
    }

    private static boolean active(Download download) {
        return download.status == AssetPackStatus.PENDING || download.status == AssetPackStatus.DOWNLOADING
                || download.status == AssetPackStatus.TRANSFERRING;
    }

    private AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        for (String name : packNames) {
            Download download = downloads.get(name);
            File source = store(name);
            if (installed(name).isDirectory()) {
                long size = FileUtils.sizeOfDirectory(installed(name));
                states.put(name, new AssetPackState(name, AssetPackStatus.COMPLETED, 0, size, size));
            } else if (download != null) {
                states.put(name, download.state());
            } else if (source.isDirectory()) {
                states.put(name, new AssetPackState(name, AssetPackStatus.NOT_INSTALLED, 0, 0,
                        FileUtils.sizeOfDirectory(source)));
            } else {
                states.put(name, new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0));
            }
        }
        return new AssetPackStates(states);
    }

    /** Copies up to CHUNK bytes of the pack, then installs it or schedules the next step. */
    private synchronized void step(Download download) {
        if (downloads.get(download.name) != download || download.status == AssetPackStatus.CANCELED) {
            return;
        }
        File target = new File(root, download.name + "/download");
        try {
            if (download.status == AssetPackStatus.PENDING) {
                FileUtils.deleteDirectory(target);
                target.mkdirs();
            }
            long budget = CHUNK;
            long copied = 0;
            while (budget > 0 && download.next < download.files.size()) {
                String path = download.files.get(download.next);
                File from = new File(download.source, path);
                File to = new File(target, path);
                to.getParentFile().mkdirs();
                long offset = to.length();
                byte[] bytes = new byte[(int) Math.min(budget, from.length() - offset)];
                try (RandomAccessFile in = new RandomAccessFile(from, "r");
                     FileOutputStream out = new FileOutputStream(to, true)) {
                    in.seek(offset);
                    in.readFully(bytes);
                    out.write(bytes);
                }
                budget -= bytes.length;
                copied += bytes.length;
                if (offset + bytes.length >= from.length()) {
                    download.next++;
                }
            }
            download.done += copied;
            download.status = AssetPackStatus.DOWNLOADING;
            if (copied > 0) {
                report(download);
            }
            if (download.next < download.files.size()) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> StandIns.background(() -> step(download)), STEP_MILLIS);
                return;
            }
            download.status = AssetPackStatus.TRANSFERRING;
            report(download);
            File assets = installed(download.name);
            if (!target.renameTo(assets)) {
                throw new IOException("cannot move " + target + " to " + assets);
            }
            download.status = AssetPackStatus.COMPLETED;
        } catch (IOException e) {
            Log.e(TAG, "download of " + download.name + " failed", e);
            download.status = AssetPackStatus.FAILED;
            download.errorCode = INTERNAL_ERROR;
        }
        report(download);
    }

    private void report(Download download) {
        AssetPackState state = download.state();
        StandIns.onMain(() -> deliver(state));
    }

    /** Runs on the main looper: logs the state and hands it to the listeners registered now. */
    private void deliver(AssetPackState state) {
        Log.i(TAG, "onStateUpdate " + state.name() + " " + statusName(state.status()) + " "
                + state.bytesDownloaded() + "/" + state.totalBytesToDownload() + " bytes"
                + (state.errorCode() != 0 ? " error " + state.errorCode() : ""));
        for (AssetPackStateUpdateListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }

    private static String statusName(int status) {
        switch (status) {
            case AssetPackStatus.PENDING: return "PENDING";
            case AssetPackStatus.DOWNLOADING: return "DOWNLOADING";
            case AssetPackStatus.TRANSFERRING: return "TRANSFERRING";
            case AssetPackStatus.COMPLETED: return "COMPLETED";
            case AssetPackStatus.FAILED: return "FAILED";
            case AssetPackStatus.CANCELED: return "CANCELED";
            default: return String.valueOf(status);
        }
    }
}
