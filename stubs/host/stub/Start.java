// The start: the stand-in server, then LaunchAct under Robolectric (the Android host here),
// followed to MyTabHostAct and its first tab; prints the texts on screen. Run it with
// mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.solrano.font.GridViewAct;
import com.solrano.font.LaunchAct;
import com.solrano.font.MyTabHostAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		FontServer server = Host.server();
		System.out.println("font server on 127.0.0.1:" + System.getProperty("http.proxyPort") + ", fonts from " + server.dir);
		Activity launch = Robolectric.buildActivity(LaunchAct.class).setup().get();
		Intent next = Host.waitFor(() -> shadowOf(launch).getNextStartedActivity());
		System.out.println("LaunchAct started " + next.getComponent().getClassName());
		MyTabHostAct tab = Robolectric.buildActivity(MyTabHostAct.class, next).setup().get();
		// Robolectric's TabHost makes no tab content: build the current tab's activity from its intent
		Intent first = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		GridViewAct grid = Robolectric.buildActivity(GridViewAct.class, first).setup().get();
		String firstFont = server.fonts()[0].getName().replace(".ttf", "");
		Host.waitFor(() -> Host.texts(grid.getWindow().getDecorView()).contains(firstFont));
		System.out.println("---- " + tab.getTitle() + " ----");
		System.out.print(Host.texts(tab.getWindow().getDecorView()));
		for (int i = 1; i >= 0; i--) { // the two tabs, ending on the first
			tab.getTabHost().setCurrentTab(i);
			System.out.println("tab " + i + ": " + shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getIndicatorLabel());
		}
		System.out.println("---- " + first.getComponent().getShortClassName() + " ----");
		System.out.print(Host.texts(grid.getWindow().getDecorView()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("---- dialog ----");
				System.out.print(Host.texts(dialog.getWindow().getDecorView()));
			}
		}
		System.out.println("---- toasts: " + ShadowToast.shownToastCount() + (ShadowToast.shownToastCount() > 0 ? " " + ShadowToast.getTextOfLatestToast() : ""));
	}
}
