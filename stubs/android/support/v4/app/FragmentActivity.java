// Stand-in for the Android support library's FragmentActivity (support-v4), as far as the code uses it:
// onRetainCustomNonConfigurationInstance, the object the activity keeps over a configuration
// change. Built on the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
  public Object onRetainCustomNonConfigurationInstance() {
    return null;
  }

  @Override
  public final Object onRetainNonConfigurationInstance() {
    // Returns the custom object itself; the library wraps it with fragment state.
    return onRetainCustomNonConfigurationInstance();
  }
}
