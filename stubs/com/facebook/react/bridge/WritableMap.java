// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public class WritableMap extends LinkedHashMap<String, Object> {
  public void putInt(String key, int value) {
    put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    put(key, value);
  }
}
