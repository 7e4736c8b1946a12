// Part of the stand-in host: Robolectric plays the Android device. It starts the stand-in server
// once, waits on the main looper for what the app does off it, and reads the texts on a screen.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

public class Host {
	private static FontServer server;

	/** the stand-in server, started once; its folder is -Dfonts, by default the machine's DejaVu fonts */
	public static FontServer server() throws IOException {
		if (server == null) {
			server = new FontServer(new File(System.getProperty("fonts", "/usr/share/fonts/truetype/dejavu")));
			server.start();
		}
		return server;
	}

	/** runs the main looper until what gives a value other than null or false (20 s at most) */
	public static <T> T waitFor(Supplier<T> what) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T t = what.get();
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** the texts of the shown text views under view, one a line */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				sb.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					sb.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
