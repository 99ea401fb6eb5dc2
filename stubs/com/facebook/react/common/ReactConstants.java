// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.common;

public class ReactConstants {
  public static final String TAG = "ReactNative";
}
