// Stand-in for the ad SDK's AdError (not the real SDK).
package app.ads;

public class AdError {
}
