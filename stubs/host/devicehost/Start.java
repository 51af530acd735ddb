// The start (host set-up, not part of the app): README's `mvn -q test-compile exec:exec@start`.
// Runs StartRun under Robolectric through JUnit; native graphics (for the screenshot) only where
// Robolectric ships its native library for this machine. Exit code 0 when a screen was reached.
package devicehost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.Locale;

public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        String lib = os.contains("mac") ? "native/mac/" + arch.replace("arm64", "aarch64") + "/librobolectric-nativeruntime.dylib"
                : "native/linux/" + arch + "/librobolectric-nativeruntime.so";
        boolean nativeGraphics = Start.class.getClassLoader().getResource(lib) != null;
        if (nativeGraphics) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        System.setProperty("start.screenshot", String.valueOf(nativeGraphics));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }
}
