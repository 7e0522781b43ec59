package phone;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's entry: starts the app on the phone stand-in and runs the script named by
 * -Dscript (one action a line), printing each screen. Without a script it prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone(System.out).start();
        String script = System.getProperty("script", "");
        if (!script.isEmpty()) phone.run(Files.readAllLines(Paths.get(script)));
    }
}
