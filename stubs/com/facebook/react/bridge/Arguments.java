// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableMap();
  }
}
