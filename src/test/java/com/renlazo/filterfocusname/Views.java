/*
 * Searches a view tree depth-first, checking each view before its children in child order, for the
 * first TextView whose characters equal the given string. click presses that view and fails the
 * test with an AssertionError when no view matches.
 */
package com.renlazo.filterfocusname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views the way a user sees them: by their text. */
public final class Views {
  private Views() {}

  public static View withText(View root, String text) {
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = withText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static void click(View root, String text) {
    View view = withText(root, text);
    if (view == null) {
      throw new AssertionError("no view with text " + text);
    }
    view.performClick();
  }
}
