package com.renlazo.filterfocusname;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds, for work that ends on other threads (AsyncTask, LoadingView). */
public final class Waits {
  private Waits() {}

  public static void until(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return;
      }
      assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }
}
