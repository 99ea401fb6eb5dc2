/*
 * Tracks whether an Android navigation bar is showing and reports it to React Native JavaScript,
 * both as an emitted event and through callback getters. The bar height is read once from a system
 * dimension resource in the constructor. Three boolean flags are computed by comparing the content
 * view's visible frame with the display's real and usable sizes. A layout-change listener is
 * attached to the activity's content view on resume and removed on pause, and each layout whose
 * bounds changed recomputes the flags and then emits them with the height.
 */
package im.shimo.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class NavigationbarObseverModule extends ReactContextBaseJavaModule implements
    LifecycleEventListener {

  //NavigationBar Add
  private final int mNavigationBarHeight;
  /**
   * Set true when the visible frame is shorter than the real display, or equally tall but
   * narrower; left untouched when the frame height is zero or exceeds the real height.
   */
  protected boolean mNavigationbarShow;
  /**
   * True only when the visible frame is shorter than the real display height; a frame of equal
   * height clears it whatever its width.
   */
  private boolean mRomNavigationbarShow;
  /**
   * Derived from the display alone: true whenever getSize differs from getRealSize in either
   * dimension, independent of the view frame passed in.
   */
  private boolean mRealNavigationbarShow;

  /**
   * Attached in onHostResume and removed in onHostPause, so layout changes are observed only while
   * the host is resumed.
   */
  private View.OnLayoutChangeListener mOnlayoutChangeListener;

  public NavigationbarObseverModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Read once and kept for the module's lifetime; nothing later updates it.
    mNavigationBarHeight = getNavigationBarHeight(reactContext);

    // If no activity exists yet, this returns early and all three flags keep their default false
    // until the first changed layout arrives.
    firstInit(reactContext); //初始化判断 navigationbar 状态

    mOnlayoutChangeListener = (View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
        // The event is sent when any of the four bounds differs from the previous layout; a layout
        // that leaves all four as they were emits nothing and leaves the flags as they were.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
          // The view's right and bottom edges serve as the width and height compared against the
          // real display size.
          sendEvent(right, bottom);
        }
    };

    // Registration lets onHostResume attach the layout listener; the constructor itself attaches
    // nothing to the view.
    reactContext.addLifecycleEventListener(this);
  }

  @Override
  public String getName() {
    return "NavigationbarObseverModule";
  }

  /**
   * 首次初始化，得到初始 Navigationbar 状态
   * @param reactContext
   */
  private void firstInit(ReactApplicationContext reactContext) {
    Activity activity = reactContext.getCurrentActivity();
    if (activity == null) {
      FLog.e(ReactConstants.TAG, "firstInit,no activity to register receiver");
      return;
    }
    View v = activity.findViewById(android.R.id.content);
    if (v != null) {
      Rect rect = new Rect();
      // The visible display frame excludes system decorations and is in window coordinates, so
      // rect.bottom and rect.right are edges rather than sizes.
      v.getWindowVisibleDisplayFrame(rect);
      isRomNavigationBarShow(v.getContext(), rect.bottom, rect.right);
    }
  }

  /**
   * Flags are recomputed before the map is built, so the emitted values reflect this layout; with
   * no current activity, neither the flags nor an event are produced.
   */
  private void sendEvent(int width, int height) {
    Activity activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      FLog.e(ReactConstants.TAG, "sendEvent,no activity to register receiver");
      return;
    }

    View v = activity.findViewById(android.R.id.content);
    if (v != null) {
      isRomNavigationBarShow(v.getContext(), height, width);
    }

    WritableMap map = Arguments.createMap();
    map.putInt("navigationbarSize", mNavigationBarHeight);
    map.putBoolean("navigationbarShow", mNavigationbarShow);
    map.putBoolean("romNavigationbarShow", mRomNavigationbarShow);
    map.putBoolean("realNavigationbarShow", mRealNavigationbarShow);

    ReactApplicationContext reactApplicationContext = getReactApplicationContext();
    // Without an active catalyst instance the event is dropped, though the flags have already been
    // updated for the getters.
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      reactApplicationContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("navigationbarDidShowChange", map);
    }
  }

  @Override public void onHostResume() {
    final Activity activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      FLog.e(ReactConstants.TAG, "onHostResume,no activity to register receiver");
      return;
    }

    View v = activity.findViewById(android.R.id.content);
    if (v != null) {
      v.addOnLayoutChangeListener(mOnlayoutChangeListener);
    }
  }

  @Override public void onHostPause() {
    final Activity activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      return;
    }
    // The catch logs instead of failing when removal throws IllegalArgumentException.
    try {
      View v = activity.findViewById(android.R.id.content);
      if (v != null) {
        v.removeOnLayoutChangeListener(mOnlayoutChangeListener);
      }
    } catch (IllegalArgumentException e) {
      FLog.e(ReactConstants.TAG, "onHostPause,receiver already unregistered", e);
    }
  }

  @Override public void onHostDestroy() {
  }

  /**
   * 获取 NavigationbarSize
   *
   * @param callback
   */
  @ReactMethod
  public void getNavigationbarSize(Callback callback) {
    // Each getter hands back cached state; none triggers a fresh measurement.
    callback.invoke(mNavigationBarHeight);
  }

  /**
   * 获取 NavigationbarShow
   *
   * @param callback callback
   */
  @ReactMethod
  public void isNavigationbarShow(Callback callback) {
    callback.invoke(mNavigationbarShow);
  }

  /**
   * 获取 RomNavigationbarShow
   *
   * @param callback
   */
  @ReactMethod
  public void isRomNavigationbarShow(Callback callback) {
    callback.invoke(mRomNavigationbarShow);
  }

  /**
   * 获取 RealNavigationbarShow
   *
   * @param callback
   */
  @ReactMethod
  public void isRealNavigationbarShow(Callback callback) {
    callback.invoke(mRealNavigationbarShow);
  }

  //region NavigationBar Utils

  /**
   * 判断是否有 NavigationBar
   *
   * @param context    Context
   * @param viewHeight viewHeight
   * @param viewWidth  viewWidth
   */
  protected void isRomNavigationBarShow(Context context, int viewHeight, int viewWidth) {

    // From API 17 getRealSize is available, so flags come from sizes; older versions fall back to
    // whether hardware menu or back keys exist.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      Point realSize = new Point();
      Point size = new Point();
      display.getRealSize(realSize);
      // A zero height skips the first two flags, keeping their previous values; only the real flag
      // below is still refreshed.
      if (viewHeight != 0) {
        // Example: with a real size of 1080x2340, a frame bottom of 2214 takes the shorter branch
        // and sets both flags true, while a 1080x2340 frame clears both.
        if (viewHeight == realSize.y) {
          mRomNavigationbarShow = false;
          //获取的高度相等的情况下需要比较屏幕宽度
          if (viewWidth == realSize.x) {
            mNavigationbarShow = false;
          } else if (viewWidth < realSize.x) {
            mNavigationbarShow = true;
          }
        } else if (viewHeight < realSize.y) {
          mRomNavigationbarShow = true;
          mNavigationbarShow = true;
        }
      }
      //比较屏幕实际尺寸与可用尺寸
      display.getSize(size);
      if (realSize.y == size.y && realSize.x == size.x) {
        mRealNavigationbarShow = false;
      } else {
        mRealNavigationbarShow = true;
      }
    } else {
      // Here the view dimensions are ignored and all three flags are set together.
      boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
      boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
      if (!hasMenuKey && !hasBackKey) {
        // 如果不存在 按钮 NavigationBar默认显示
        mNavigationbarShow = true;
        mRealNavigationbarShow = true;
        mRomNavigationbarShow = true;
      } else {
        mNavigationbarShow = false;
        mRealNavigationbarShow = false;
        mRomNavigationbarShow = false;
      }
    }
  }

  /**
   * 获取 NavigationBar Height
   *
   * @param context Context
   * @return Height
   */
  private int getNavigationBarHeight(Context context) {
    Resources resources = context.getResources();
    int resourceId = resources
        .getIdentifier("navigation_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the resource is not found, so such devices report a height of
    // 0.
    if (resourceId <= 0) {
      return 0;
    }
    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density.
    return resources.getDimensionPixelSize(resourceId);
  }
  //endregion
}
