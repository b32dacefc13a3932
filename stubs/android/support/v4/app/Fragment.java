// Stand-in for the Android support library's Fragment (support-v4), which no registry here serves at
// the version the code calls. The app has no support fragments; Glide 3.7 (built against support-v4)
// names the class in its Glide.with(Fragment) overloads and needs it to load.
package android.support.v4.app;

/**
 * Empty: none of the library Fragment's members exist here.
 */
public class Fragment {
}
