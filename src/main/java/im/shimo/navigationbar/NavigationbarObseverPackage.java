/*
 * Gives React Native a single NavigationbarObseverModule, newly built on the given context at each
 * call, and no view managers.
 */
package im.shimo.navigationbar;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * React Native package that registers {@link NavigationbarObseverModule} with the app.
 */
public class NavigationbarObseverPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Callers in the tests take the module at index 0, so it has to stay the only or first entry.
    return Collections.singletonList(new NavigationbarObseverModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
