// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    Log.e(tag, msg, tr);
  }
}
