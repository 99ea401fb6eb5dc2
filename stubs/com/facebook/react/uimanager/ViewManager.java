// Stand-in for React Native, which cannot run on this JVM.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
