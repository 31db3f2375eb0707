// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft;

import java.net.URI;

public class Util {
    public static OS getPlatform() {
        return OS.UNKNOWN;
    }

    public enum OS {
        UNKNOWN;

        /** The game hands the link to the system's browser; here it is printed. */
        public void openUri(URI uri) {
            System.out.println("open " + uri);
        }
    }
}
