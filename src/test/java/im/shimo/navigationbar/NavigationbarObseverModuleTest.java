/*
 * Checks the module under Robolectric: what its queries hand to callbacks, the event JavaScript
 * gets when the content view is laid out again, and how resume, pause and a missing activity
 * change both. Modules come from the package on one shared context whose JavaScript end, once set,
 * appends each event to events as its name followed by its data. The flags helper's order makes
 * each expected list read isNavigationbarShow, isRomNavigationbarShow, isRealNavigationbarShow.
 */
package im.shimo.navigationbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.ReactConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationbarObseverModuleTest {
  /**
   * JUnit builds the class afresh for each test, so listeners and the JavaScript end never carry
   * over.
   */
  private final ReactApplicationContext context =
      new ReactApplicationContext(RuntimeEnvironment.getApplication());
  /**
   * Holds event strings, callback values or log messages, whichever the test collects.
   */
  private final List<Object> events = new ArrayList<>();

  private NavigationbarObseverModule module() {
    return (NavigationbarObseverModule) new NavigationbarObseverPackage()
        .createNativeModules(context).get(0);
  }

  // Resumes the host with a new activity and hands in a JavaScript end.
  private View resumedContentView() {
    // The JavaScript end is set after the resume, so nothing sent during the resume itself is
    // recorded.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    context.onHostResume(activity);
    context.setJSEnd((eventName, data) -> events.add(eventName + data));
    return activity.findViewById(android.R.id.content);
  }

  private static List<Object> flags(NavigationbarObseverModule module) {
    // Read as soon as the calls return, so the assertions rely on each callback running before its
    // method returns.
    List<Object> flags = new ArrayList<>();
    module.isNavigationbarShow(args -> flags.add(args[0]));
    module.isRomNavigationbarShow(args -> flags.add(args[0]));
    module.isRealNavigationbarShow(args -> flags.add(args[0]));
    return flags;
  }

  @Test
  public void packageRegistersOneModuleAndNoViewManagers() {
    NavigationbarObseverPackage reactPackage = new NavigationbarObseverPackage();
    List<NativeModule> modules = reactPackage.createNativeModules(context);
    assertEquals(1, modules.size());
    assertEquals("NavigationbarObseverModule", modules.get(0).getName());
    assertEquals(0, reactPackage.createViewManagers(context).size());
  }

  @Test
  public void heightIsTheFrameworkDimenOrZeroWhereItIsAbsent() {
    module().getNavigationbarSize(args -> events.add(args[0]));
    Resources res = context.getResources();
    // Answers 0 to every lookup by name, so the framework dimen is absent and the expected height
    // is 0, against 48 from the default resources.
    Resources noDimen = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
      @Override
      public int getIdentifier(String name, String defType, String defPackage) {
        return 0;
      }
    };
    new NavigationbarObseverModule(new ReactApplicationContext(new ContextWrapper(context) {
      @Override
      public Resources getResources() {
        return noDimen;
      }
    })).getNavigationbarSize(args -> events.add(args[0]));
    assertEquals(List.of(48, 0), events);
  }

  @Test
  public void initialFlagsComeFromTheVisibleFrameAgainstTheDisplay() {
    // Only the real height of 550 is set; the module is built after the resume and all three flags
    // are expected true at once.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(550);
    resumedContentView();
    assertEquals(List.of(true, true, true), flags(module()));
  }

  @Test
  public void layoutChangeOfOneEdgeEmitsTheRecomputedFlags() {
    View content = resumedContentView();
    NavigationbarObseverModule module = module();
    // A layout pass with unchanged bounds is expected to emit nothing.
    content.requestLayout();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(), events);

    content.layout(0, 56, 320, 400);
    assertEquals(List.of("navigationbarDidShowChange{navigationbarSize=48, navigationbarShow=true,"
        + " romNavigationbarShow=true, realNavigationbarShow=false}"), events);

    // With no JavaScript end, moving the bottom to 470 still updates the flags, now all false, but
    // records no event.
    context.setJSEnd(null);
    content.layout(0, 56, 320, 470);
    assertEquals(1, events.size());
    assertEquals(List.of(false, false, false), flags(module));
  }

  @Test
  public void pausedHostSendsNothing() {
    View content = resumedContentView();
    module();
    context.onHostPause();
    content.layout(0, 56, 320, 400);
    assertEquals(List.of(), events);
  }

  @Test
  public void withNoActivityErrorsAreLoggedAndTheFlagsStayFalse() {
    NavigationbarObseverModule module = module();
    context.onHostResume(null);
    assertEquals(List.of(false, false, false), flags(module));
    // With no JavaScript end set, events is reused for the log lines: one from building the
    // module, then one from the null resume.
    ShadowLog.getLogsForTag(ReactConstants.TAG).forEach(log -> events.add(log.msg));
    assertEquals(List.of("firstInit,no activity to register receiver",
        "onHostResume,no activity to register receiver"), events);
  }

  @Test
  public void flagRulesCompareTheViewWithTheRealDisplay() {
    NavigationbarObseverModule module = module();
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(400);
    // Against a real width of 400, sizes 470 and 400 leave only the last flag true; a second size
    // of 300, or a first of 0, turns the first flag true, and a first of 400 also turns the
    // second.
    module.isRomNavigationBarShow(context, 470, 400);
    assertEquals(List.of(false, false, true), flags(module));
    module.isRomNavigationBarShow(context, 470, 300);
    assertEquals(List.of(true, false, true), flags(module));
    module.isRomNavigationBarShow(context, 0, 400);
    assertEquals(List.of(true, false, true), flags(module));
    module.isRomNavigationBarShow(context, 400, 400);
    assertEquals(List.of(true, true, true), flags(module));
  }

  @Test
  public void belowApi17TheKeysSetAllThreeFlags() {
    NavigationbarObseverModule module = module();
    // At API 16 the three flags follow the permanent menu key: all true without one, all false
    // with one, for the same sizes of 0.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
    ShadowViewConfiguration.setHasPermanentMenuKey(false);
    module.isRomNavigationBarShow(context, 0, 0);
    assertEquals(List.of(true, true, true), flags(module));
    ShadowViewConfiguration.setHasPermanentMenuKey(true);
    module.isRomNavigationBarShow(context, 0, 0);
    assertEquals(List.of(false, false, false), flags(module));
  }
}
