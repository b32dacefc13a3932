/*
 * Downloads one URI per queued request into a file, reporting each stage to local broadcast
 * receivers. onHandleIntent reads the request extras and calls downloadFile, which resolves the
 * target, holds a Wi-Fi lock, announces DOWNLOADING and passes the transfer to Downloader with a
 * DownloadListener that sends PROGRESS broadcasts and checks a cancel flag. CANCEL requests are
 * handled in onStartCommand on the main thread while the worker thread is busy, so cancelled,
 * fromUri and timestamp are volatile and shared between the two threads. After the transfer
 * returns, onHandleIntent sends CANCELLED or DOWNLOADED; every broadcast carries the request's
 * extras so receivers can match it to their request.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {
    private static final String PKG_NAME = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic";

    /**
     * Set by onStartCommand or onDestroy, and read by onHandleIntent after downloadFile returns;
     * it is reset at the start of each request.
     */
    private volatile boolean cancelled;
    /**
     * URI of the download in progress, or null between requests, so a CANCEL naming a URI can be
     * matched against it.
     */
    private volatile String fromUri;
    /**
     * TIMESTAMP extra of the current request, or 0 when it was not given.
     */
    private volatile long timestamp;
    LocalBroadcastManager broadcastManager;
    /**
     * Listener of the latest download, kept so a cancel can reach Downloader in the middle of a
     * transfer.
     */
    FileDownloader.DownloadListener downloadListener;

    public FileDownloader() {
        super("FileDownloader");
    }

    /**
     * Returns the target file, an existing file left untouched, or null after an IOException or
     * when uri or toPath is null. A directory toPath gets a file name guessed from the URI, and an
     * IllegalArgumentException is thrown if none can be found.
     */
    private File downloadFile(String uri, String toPath, String acceptHeader, Collection<String> unacceptableMimeTypes, boolean overwrite, Intent requestIntent) {
        File result = null;
        if (uri != null && toPath != null) {
            File target = new File(toPath);
            if (target.isDirectory()) {
                String fileName = URLUtil.guessFileName(uri, null, null);
                if (fileName == null) {
                    throw new IllegalArgumentException(this.getString(R.string.unable_to_determine_filename));
                }

                target = new File(target, fileName);
            }

            // With overwrite off and the file already present, nothing is downloaded and no
            // DOWNLOADING broadcast is sent, but the caller still reports DOWNLOADED for it.
            if (!overwrite && target.exists()) {
                result = target;
            } else {
                // Keeps the Wi-Fi radio awake for the duration of the download.
                WifiManager.WifiLock wifiLock = ((WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(1, "Andromo-FileDownloader");

                try {
                    if (wifiLock != null) {
                        // Not reference counted, so the single release in finally frees the lock.
                        wifiLock.setReferenceCounted(false);

                        try {
                            // If acquiring fails, the error is logged and the download goes ahead
                            // without the lock.
                            wifiLock.acquire();
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }

                    String absolutePath = target.getAbsolutePath();
                    Intent downloadingIntent = new Intent();
                    downloadingIntent.setAction(PKG_NAME + ".FileDownloader.broadcast.DOWNLOADING");
                    downloadingIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    if (requestIntent != null) {
                        downloadingIntent.putExtras(requestIntent.getExtras());
                    }

                    // Put after the copied request extras so the resolved absolute path replaces
                    // the requested directory in TO_PATH.
                    downloadingIntent.putExtra(PKG_NAME + ".extra.FROM_URI", uri);
                    downloadingIntent.putExtra(PKG_NAME + ".extra.TO_PATH", absolutePath);
                    this.broadcastManager.sendBroadcast(downloadingIntent);
                    this.downloadListener = new FileDownloader.DownloadListener(uri, new Intent(requestIntent));
                    Downloader.download(uri, target, acceptHeader, unacceptableMimeTypes, this.downloadListener);
                    // Returned even when the transfer was cancelled; onHandleIntent checks
                    // cancelled before treating the file as downloaded.
                    return target;
                } catch (IOException e) {
                    e.printStackTrace();
                    // The ERROR broadcast is sent here, and the null result keeps onHandleIntent
                    // from also sending DOWNLOADED.
                    this.broadcastError(uri, e.getMessage(), requestIntent);
                    return result;
                } finally {
                    if (wifiLock != null && wifiLock.isHeld()) {
                        wifiLock.release();
                    }

                }
            }
        }

        return result;
    }

    private void broadcastCancelled(String uri, Intent requestIntent) {
        Intent cancelledIntent = new Intent();
        cancelledIntent.setAction(PKG_NAME + ".FileDownloader.broadcast.CANCELLED");
        cancelledIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (requestIntent != null) {
            cancelledIntent.putExtras(requestIntent.getExtras());
        }

        cancelledIntent.putExtra(PKG_NAME + ".extra.FROM_URI", uri);
        this.broadcastManager.sendBroadcast(cancelledIntent);
    }

    private void broadcastError(String uri, String message, Intent requestIntent) {
        Intent errorIntent = new Intent();
        errorIntent.setAction(PKG_NAME + ".FileDownloader.broadcast.ERROR");
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (requestIntent != null) {
            errorIntent.putExtras(requestIntent.getExtras());
        }

        errorIntent.putExtra(PKG_NAME + ".extra.FROM_URI", uri);
        errorIntent.putExtra(PKG_NAME + ".extra.ERROR_MESSAGE", message);
        this.broadcastManager.sendBroadcast(errorIntent);
    }

    private void broadcastProgress(String uri, long progressBytes, long totalBytes, Intent requestIntent) {
        Intent progressIntent = new Intent();
        progressIntent.setAction(PKG_NAME + ".FileDownloader.broadcast.PROGRESS");
        progressIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (requestIntent != null) {
            progressIntent.putExtras(requestIntent.getExtras());
        }

        progressIntent.putExtra(PKG_NAME + ".extra.FROM_URI", uri);
        progressIntent.putExtra(PKG_NAME + ".extra.PROGRESS_BYTES", progressBytes);
        progressIntent.putExtra(PKG_NAME + ".extra.TOTAL_BYTES", totalBytes);
        this.broadcastManager.sendBroadcast(progressIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // Stopping the service also flags the running listener, so the transfer can end at its
        // next progress callback.
        this.cancelled = true;
        if (this.downloadListener != null) {
            this.downloadListener.cancelled = true;
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A CANCEL request was acted on in onStartCommand; it is queued here too and skipped.
        if ((PKG_NAME + ".FileDownloader.action.CANCEL").equals(intent.getAction())) {
            return;
        }

        // Cleared for each request so that a cancel aimed at an earlier download does not stop
        // this one.
        this.cancelled = false;
        this.fromUri = intent.getStringExtra(PKG_NAME + ".extra.FROM_URI");
        this.timestamp = intent.getLongExtra(PKG_NAME + ".extra.TIMESTAMP", 0L);
        String toPath = intent.getStringExtra(PKG_NAME + ".extra.TO_PATH");
        String acceptHeader = intent.getStringExtra(PKG_NAME + ".extra.ACCEPT_HEADER");
        ArrayList<String> unacceptableMimeTypes = intent.getStringArrayListExtra(PKG_NAME + ".extra.UNACCEPTABLE_MIME_TYPES");
        // Files are overwritten unless the request sets OVERWRITE to false.
        boolean overwrite = intent.getBooleanExtra(PKG_NAME + ".extra.OVERWRITE", true);
        if (this.fromUri != null && toPath != null) {
            File file = this.downloadFile(this.fromUri, toPath, acceptHeader, unacceptableMimeTypes, overwrite, intent);
            // Checked before the file result so that a cancelled download never reports
            // DOWNLOADED.
            if (this.cancelled) {
                this.broadcastCancelled(this.fromUri, intent);
            } else if (file != null) {
                String uri = this.fromUri;
                String absolutePath = file.getAbsolutePath();
                Intent downloadedIntent = new Intent();
                downloadedIntent.setAction(PKG_NAME + ".FileDownloader.broadcast.DOWNLOADED");
                downloadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (intent != null) {
                    downloadedIntent.putExtras(intent.getExtras());
                }

                downloadedIntent.putExtra(PKG_NAME + ".extra.FROM_URI", uri);
                downloadedIntent.putExtra(PKG_NAME + ".extra.TO_PATH", absolutePath);
                this.broadcastManager.sendBroadcast(downloadedIntent);
            }

        } else {
            // Reached when FROM_URI or TO_PATH is missing; FROM_URI in this broadcast may then be
            // null.
            this.broadcastError(this.fromUri, this.getString(R.string.error_invalid_parameters), intent);
        }

        // A late CANCEL for this URI then matches no download.
        this.fromUri = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(PKG_NAME + ".FileDownloader.action.CANCEL")) {
                String uri = intent.getStringExtra(PKG_NAME + ".extra.FROM_URI");
                long cancelTimestamp = intent.getLongExtra(PKG_NAME + ".extra.TIMESTAMP", 0L);
                // A cancel request older than the current download is ignored.
                boolean isCurrent = cancelTimestamp == 0L || this.timestamp == 0L || cancelTimestamp >= this.timestamp;
                // A null URI cancels whatever is running, while an empty URI matches nothing. For
                // example, with a current timestamp of 500, a cancel stamped 400 is ignored, and
                // one stamped 500, 600 or 0 is applied.
                if (uri == null || uri.length() > 0 && uri.equals(this.fromUri) && isCurrent) {
                    this.cancelled = true;
                    if (this.downloadListener != null) {
                        this.downloadListener.cancelled = true;
                    }

                    // onHandleIntent broadcasts CANCELLED once the download returns; later
                    // requests in the queue still run.
                }
            }
        }

        // The superclass queues every intent, including CANCEL, which onHandleIntent then skips.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Turns Downloader callbacks into PROGRESS broadcasts and passes cancellation back to
     * Downloader through the return value of onProgress.
     */
    final class DownloadListener implements Downloader.Listener {
        volatile boolean cancelled;
        private String fromUri;
        private Intent requestIntent;
        private long totalBytes;

        DownloadListener(String fromUri, Intent requestIntent) {
            this.fromUri = fromUri;
            this.requestIntent = requestIntent;
        }

        @Override
        public final int getUpdateThreshold() {
            // Five percent of the total size, but never below 2097152 bytes. For example,
            // 100,000,000 bytes gives 5,000,000, while 10,000,000 bytes gives 500,000 and is
            // raised to 2097152; an unknown total of 0 also gives 2097152.
            return Math.max((int)((double)this.totalBytes * 0.05D), 2097152);
        }

        @Override
        public final boolean onProgress(long progressBytes) {
            // Once cancelled, progress is no longer broadcast, and returning true tells Downloader
            // to stop.
            if (!this.cancelled) {
                FileDownloader.this.broadcastProgress(this.fromUri, progressBytes, this.totalBytes, this.requestIntent);
            }

            return this.cancelled;
        }

        @Override
        public final void setTotalBytes(long totalBytes) {
            // Until this is called totalBytes stays 0, so earlier PROGRESS broadcasts report a
            // total of 0.
            this.totalBytes = totalBytes;
        }
    }
}
