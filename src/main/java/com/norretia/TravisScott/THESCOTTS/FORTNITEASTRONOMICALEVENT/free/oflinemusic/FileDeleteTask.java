package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the given files off the main thread and reports on the main thread whether all of them
 * were deleted.
 */
public class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
  public interface FileDeleteListener {
    void onDeleted(boolean ok);
  }

  private final FileDeleteListener listener;

  public FileDeleteTask(FileDeleteListener listener) {
    this.listener = listener;
  }

  @Override
  protected Boolean doInBackground(String... paths) {
    boolean ok = true;
    // &= runs every delete even after one fails, so the rest are still tried. The result is false
    // if any one fails.
    for (String path : paths)
      ok &= new File(path).delete();
    return ok;
  }

  @Override
  protected void onPostExecute(Boolean ok) {
    // The listener is optional; without it the result is dropped.
    if (listener != null)
      listener.onDeleted(ok);
  }
}
