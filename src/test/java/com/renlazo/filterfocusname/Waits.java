package com.renlazo.filterfocusname;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the main looper, its clock moving on with real time, until a condition holds: for delayed posts
 * and for work that ends on other threads (AsyncTask, LoadingView).
 */
public final class Waits {
  private Waits() {}

  public static void until(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
      if (condition.getAsBoolean()) {
        return;
      }
      assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }
}
