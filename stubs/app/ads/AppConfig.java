// Stand-in for the ad SDK's ad request (not the real SDK): a request carries nothing.
package app.ads;

public class AppConfig {

    public static class AppConfigBuilder {
        public AppConfig build() {
            return new AppConfig();
        }
    }
}
