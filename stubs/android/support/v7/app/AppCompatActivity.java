// Stand-in for the Android support library's AppCompatActivity (appcompat-v7), as far as the code
// uses it: the FragmentActivity base of the app's screens; the action bar is the framework's.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * No support action bar here, unlike the library; only the framework one exists.
 */
public class AppCompatActivity extends FragmentActivity {
}
