/*
 * Drives the module once under Robolectric the way the React Native host would: it builds an
 * activity and context, registers the module through the package, resumes, moves the content
 * view's bottom edge, then queries all four values.
 */
package im.shimo.navigationbar;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Example, not a test: does React Native's part and prints what JavaScript receives (README). */
@RunWith(RobolectricTestRunner.class)
public class NavigationbarExample {

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
    // Set before the module is built, so any event it emits from then on is printed as its name
    // and data.
    context.setJSEnd((eventName, data) -> System.out.println(eventName + " " + data));
    NavigationbarObseverModule module = (NavigationbarObseverModule) new NavigationbarObseverPackage()
        .createNativeModules(context).get(0);
    // Resuming after the module exists runs any lifecycle listener it registered, with this
    // activity as the current one.
    context.onHostResume(activity);

    // The navigation bar shows: the content view's bottom edge moves up.
    View content = activity.findViewById(android.R.id.content);
    content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom() - 48);

    module.getNavigationbarSize(args -> System.out.println("getNavigationbarSize " + args[0]));
    module.isNavigationbarShow(args -> System.out.println("isNavigationbarShow " + args[0]));
    module.isRomNavigationbarShow(args -> System.out.println("isRomNavigationbarShow " + args[0]));
    module.isRealNavigationbarShow(args -> System.out.println("isRealNavigationbarShow " + args[0]));
  }
}
