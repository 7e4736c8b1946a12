/*
 * Runs the start screen and checks that in both cases it reaches the tab host. It stores a model
 * code when the server recognises the phone, and 0 when the server cannot be reached.
 */
package com.solrano.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.common.utils.UPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stub.Host;

public class LaunchTest extends AppCase {

	private Intent launch() throws Exception {
		Activity launch = Robolectric.buildActivity(LaunchAct.class).setup().get();
		// LaunchAct starts the tab host only from launchOver, which runs after PhoneModeTask, so
		// the test waits for that start.
		return Host.waitFor(() -> shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void knownModelIsStoredAsPhoneMode() throws Exception {
		// A model that the server maps to 2.
		ShadowBuild.setModel("MI 2");
		Intent next = launch();
		assertEquals(MyTabHostAct.class.getName(), next.getComponent().getClassName());
		assertEquals(2, UPreference.getInt(tab, "PhoneMode", -1));
	}

	@Test
	public void unreachableServerStillStarts() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port, and closing it leaves nothing listening there, so
		// every request sent through the proxy setting fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			Intent next = launch();
			assertEquals(MyTabHostAct.class.getName(), next.getComponent().getClassName());
			// The failed request must show the busy toast and still let the app start, with
			// "PhoneMode" stored as 0.
			assertEquals("网络正忙，请稍后重试！", ShadowToast.getTextOfLatestToast());
			assertEquals(0, UPreference.getInt(tab, "PhoneMode", -1));
		} finally {
			// Restored so that later tests can reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}
}
