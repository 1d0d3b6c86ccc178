// Host stand-in for the phone and its player: the runner. It starts the game's MainActivity under Robolectric
// (run as a one-test JUnit class, the sandbox Robolectric needs) on the Host, runs its frames at 60 per second
// of game time, and reads commands from standard input, one a line; after each it prints what the screen
// shows (Host.dump). Commands, coordinates in the 960x540 world (y up):
//   tap X Y | drag X1 Y1 X2 Y2 | back | wait S (seconds of game time) | dump
//   type [TEXT] (into the open Android dialog's field, then its button)
package host;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class Runner {

	private static final String USAGE = "commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait S | type [TEXT] | dump";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void play() throws Exception {
			PrintStream out = System.out;
			// by name, so that the host builds even while the game does not
			Class<?> activity = Class.forName("com.galdalia.entry.MainActivity");
			Host host = Host.start(activity.asSubclass(AndroidApplication.class));
			host.realTime = true;
			host.frames(1);
			out.print(host.dump());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while (!host.isFinishing() && (line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) {
					continue;
				}
				out.println("> " + line.trim());
				try {
					if (w[0].equals("tap")) {
						host.tap(f(w[1]), f(w[2]));
					} else if (w[0].equals("drag")) {
						host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
					} else if (w[0].equals("back")) {
						host.back();
					} else if (w[0].equals("type")) {
						if (!host.type(line.trim().substring(4).trim())) {
							out.println("no Android dialog is open");
							continue;
						}
					} else if (w[0].equals("wait")) {
						host.seconds(f(w[1]));
					} else if (!w[0].equals("dump")) {
						out.println(USAGE);
						continue;
					}
				} catch (RuntimeException e) {
					if (!(e instanceof NumberFormatException || e instanceof ArrayIndexOutOfBoundsException)) {
						throw e;
					}
					out.println(USAGE);
					continue;
				}
				out.print(host.dump());
			}
			if (host.isFinishing()) {
				out.println("the game has exited");
			}
			host.finish();
		}

		private static float f(String s) {
			return Float.parseFloat(s);
		}
	}
}
