/*
 * Launches the HTML-archive activity as the launcher would and drives its WebView through the
 * client that Robolectric's shadow captured. The tests cover: the asset page that gets loaded; app
 * links that are turned into intents or, when no app can take them, into toasts; the refresh
 * item's progress view; back navigation before and after the renderer dies; and the retry dialog
 * shown when the current page fails. The start method runs before each test, so every test gets a
 * new activity, WebView and client.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import java.io.InputStream;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlarchiveTest {
  /**
   * The asset page the activity loads, used as the "current page" in the refresh, back and error
   * tests.
   */
  static final String PAGE = "file:///android_asset/Htmlarchive_1617893178_959fb9ebf9/about.html";
  /**
   * Each row holds a link, the intent action expected when it is intercepted, and the string
   * resource id, kept as text, of the toast shown when no app can handle the link.
   */
  static final String[][] LINKS = {
    {"tel:+15555550100", Intent.ACTION_DIAL, "" + R.string.dialer_not_available},
    {"sms:+15555550100", Intent.ACTION_VIEW, "" + R.string.no_app_found_to_open_url},
    {"mailto:contact@example.org", Intent.ACTION_VIEW, "" + R.string.no_email_clients_configured},
    {"geo:0,0?q=Houston", Intent.ACTION_VIEW, "" + R.string.no_app_found_to_open_map_location},
    {"market://details?id=x", Intent.ACTION_VIEW, "" + R.string.no_app_found_to_open_market_link},
    {"vnd.youtube:xxxxxxxxxxx", Intent.ACTION_VIEW, "" + R.string.no_app_found_to_open_url},
  };

  Htmlarchive_1617893178_959fb9ebf9 activity;
  WebView webView;
  WebViewClient client;

  @Before
  public void start() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic",
            Htmlarchive_1617893178_959fb9ebf9.class.getName());
    // setup runs the full create, start and resume sequence, so the options menu and the WebView
    // exist before idle drains any posted work.
    activity = Robolectric.buildActivity(Htmlarchive_1617893178_959fb9ebf9.class, launcher).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    webView = activity.findViewById(R.id.webView1);
    // The client the activity installed on the WebView; the tests call its callbacks directly
    // instead of loading real pages.
    client = shadowOf(webView).getWebViewClient();
  }

  @Test
  public void loadsTheAssetPageWhoseLinksCoverTheHandledKinds() throws Exception {
    String url = shadowOf(webView).getLastLoadedUrl();
    assertEquals(activity.getString(R.string.Htmlarchive_1617893178_959fb9ebf9_webview_content), url);
    // The loaded URL has the android_asset prefix, and that prefix is removed to get the path that
    // AssetManager.open expects.
    try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
      // The \A delimiter matches only at the start of input, so the Scanner's single token is the
      // whole file.
      String html = new Scanner(in).useDelimiter("\\A").next();
      for (String[] link : LINKS) {
        // Only the scheme with its colon, for example "mailto:", has to occur in the page, so
        // every kind of link the client handles is present there.
        assertTrue(link[0], html.contains(link[0].substring(0, link[0].indexOf(':') + 1)));
      }
    }
    assertEquals(activity.getString(R.string.Htmlarchive_1617893178_959fb9ebf9_activity_title), activity.getTitle());
  }

  @Test
  public void appLinksStartTheirIntentsAndOtherLinksLoadInTheWebView() {
    for (String[] link : LINKS) {
      // True means the client took the link itself and the WebView does not load it. The intent it
      // started is then taken from the shadow's queue.
      assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(link[1], started.getAction());
      assertEquals(Uri.parse(link[0]), started.getData());
    }
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.org/"));
    // Web and asset URLs return false, so the WebView loads them, and no intent is started for
    // them.
    assertFalse(client.shouldOverrideUrlLoading(webView, PAGE));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void appLinksWithNoAppToTakeThemShowAToast() {
    // With activity checking on, startActivity fails for any intent nothing resolves, so each link
    // has to fall back to its toast.
    shadowOf(activity.getApplication()).checkActivities(true);
    for (String[] link : LINKS) {
      assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
      // The toast text is compared with the string whose id the table stored as text.
      assertEquals(link[0], activity.getString(Integer.parseInt(link[2])), ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void refreshReloadsTheCurrentPageAndShowsProgressWhileItLoads() {
    MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
    // While a page is loading, the refresh item's action view is a ProgressBar. When the page
    // finishes, the action view is cleared to null.
    client.onPageStarted(webView, PAGE, null);
    assertTrue(refresh.getActionView() instanceof ProgressBar);
    client.onPageFinished(webView, PAGE);
    assertNull(refresh.getActionView());
    assertTrue(activity.onOptionsItemSelected(refresh));
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void backGoesBackInTheWebViewAndStillWorksAfterTheRendererIsGone() {
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // Two history entries make canGoBack true, so the first back press goes back inside the
    // WebView.
    shadowOf(webView).pushEntryToHistory(PAGE);
    shadowOf(webView).pushEntryToHistory("https://www.example.org/");
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    // Returning true tells the WebView the lost renderer was handled. The back press after it is
    // still consumed, but goBack stays at one call, so the dead WebView is not touched again.
    assertTrue(client.onRenderProcessGone(webView, null));
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
  }

  @Test
  public void failingCurrentPageShowsTheConnectionDialogWhoseRetryReloadsIt() {
    client.onPageStarted(webView, PAGE, null);
    // An error for a resource that is not the page being loaded is ignored and shows no dialog.
    client.onReceivedError(webView, -2, "failed", "https://www.example.org/picture.png");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // An error for the current page replaces the view with about:blank and shows the connection
    // dialog.
    client.onReceivedError(webView, -2, "failed", PAGE);
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs anything the retry click posted before the reloaded URL is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }
}
