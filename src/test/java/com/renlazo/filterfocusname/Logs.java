package com.renlazo.filterfocusname;

import org.robolectric.shadows.ShadowLog;

/** What the app logged, for callbacks it only logs (ads shown, invitations sent). */
public final class Logs {
  private Logs() {}

  public static boolean logged(String tag, String message) {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
  }
}
