package com.parse;

/** Lets the next test's application initialise Parse again in this JVM. */
public class ParseReset {
    /**
     * This class sits in package com.parse so that it can reach ParseCorePlugins and ParsePlugins.
     */
    public static void destroy() {
        try {
            Parse.destroy();
        } catch (NullPointerException noNotifier) {
            // Robolectric grants no manifest permission, so the command cache never listened to the network.
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
