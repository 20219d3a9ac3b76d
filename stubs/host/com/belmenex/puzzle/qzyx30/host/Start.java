// The start (the host's part only, not a test): `mvn -q test -Dtest=Start` starts GameActivity under
// Robolectric with the renderer stand-in, runs frames for a few seconds and prints the showing screen.
package com.belmenex.puzzle.qzyx30.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		GameHost host = new GameHost();
		host.run(3);
		System.out.println("Showing: " + host.screen().getClass().getSimpleName());
		host.close();
	}
}
