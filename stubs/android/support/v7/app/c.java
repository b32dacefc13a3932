// Stand-in for the Android support library's appcompat AlertDialog (appcompat-v7), called by the code
// under its shrunk name android.support.v7.app.c, with its Builder c.a and exactly the builder calls
// the code makes: a(CharSequence) title, b(CharSequence) message, a(View) content view,
// a(label, listener) / b(label, listener) positive / negative buttons, a(listener) / b(listener) the
// same buttons labelled OK / Cancel, a(OnCancelListener), a() cancelable, b() create. Built on the
// framework AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c extends AlertDialog {
  protected c(Context context) {
    super(context);
  }

  public static class a {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveLabel;
    private DialogInterface.OnClickListener positive;
    private CharSequence negativeLabel;
    private DialogInterface.OnClickListener negative;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = true;

    public a(Context context) {
      this.context = context;
    }

    public a a() {
      cancelable = true;
      return this;
    }

    public a a(CharSequence title) {
      this.title = title;
      return this;
    }

    public a b(CharSequence message) {
      this.message = message;
      return this;
    }

    public a a(View view) {
      this.view = view;
      return this;
    }

    public a a(CharSequence label, DialogInterface.OnClickListener listener) {
      positiveLabel = label;
      positive = listener;
      return this;
    }

    public a b(CharSequence label, DialogInterface.OnClickListener listener) {
      negativeLabel = label;
      negative = listener;
      return this;
    }

    public a a(DialogInterface.OnClickListener listener) {
      return a(context.getText(android.R.string.ok), listener);
    }

    public a b(DialogInterface.OnClickListener listener) {
      return b(context.getText(android.R.string.cancel), listener);
    }

    public a a(DialogInterface.OnCancelListener listener) {
      cancelListener = listener;
      return this;
    }

    public c b() {
      c dialog = new c(context);
      if (title != null) {
        dialog.setTitle(title);
      }
      if (message != null) {
        dialog.setMessage(message);
      }
      if (view != null) {
        dialog.setView(view);
      }
      if (positiveLabel != null) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveLabel, positive);
      }
      if (negativeLabel != null) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeLabel, negative);
      }
      dialog.setCancelable(cancelable);
      dialog.setOnCancelListener(cancelListener);
      return dialog;
    }
  }
}
