// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
  private final List<LifecycleEventListener> mListeners = new ArrayList<>();
  private Activity mCurrentActivity;
  private boolean mResumed;
  private RCTDeviceEventEmitter mJSEnd;

  /**
   * Keeps the given context unchanged; React Native wraps its application context instead.
   */
  public ReactApplicationContext(Context context) {
    super(context);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mListeners.add(listener);
    if (mResumed) {
      listener.onHostResume();
    }
  }

  public boolean hasActiveCatalystInstance() {
    return mJSEnd != null;
  }

  /**
   * Without a JavaScript end this returns null, where React Native throws.
   */
  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(mJSEnd);
  }

  /** Hands in the JavaScript end, which then receives every event that the modules emit. */
  public void setJSEnd(RCTDeviceEventEmitter jsEnd) {
    mJSEnd = jsEnd;
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
    mResumed = true;
    for (LifecycleEventListener listener : mListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    mResumed = false;
    for (LifecycleEventListener listener : mListeners) {
      listener.onHostPause();
    }
  }
}
