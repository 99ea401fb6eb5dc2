// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
