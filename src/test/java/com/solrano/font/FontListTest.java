/*
 * Drives the online-fonts grid against the font server: pages arriving in order as the grid
 * scrolls, a tap opening the detail screen, a request past the last page, and the ad bar opening
 * and closing. Each grid is destroyed after its test so its fetches cannot land in the next test.
 */
package com.solrano.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrano.font.task.FontListTask;
import com.solrano.font.task.GetAdsTask;
import com.solrano.font.util.StaticData;
import com.solrano.font.vo.FontInfoVO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.FontServer;
import stub.Host;

public class FontListTest extends AppCase {

	private ActivityController<GridViewAct> grid;

	private GridViewAct grid() {
		// The current tab is the first one added, "online", whose intent starts GridViewAct.
		Intent first = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		grid = Robolectric.buildActivity(GridViewAct.class, first).setup();
		return grid.get();
	}

	@After
	public void closeGrid() { // a grid left open would lay out and fetch fonts in the next test
		if (grid != null) {
			grid.destroy();
		}
	}

	private static GridView gridView(GridViewAct act) {
		// The content view holds GridViewAct's vertical LinearLayout, whose first child is the
		// grid and whose second is the ad bar.
		return (GridView) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void pagesFillTheGridInTheServersOrder() throws Exception {
		GridViewAct act = grid();
		File[] fonts = server.fonts();
		GridView gridView = gridView(act);
		// page 1's last row is on screen, so page 2 is asked for; scrolling to its end asks for page 3
		Host.waitFor(() -> gridView.getAdapter().getCount() == 2 * FontServer.PAGE_SIZE);
		assertEquals(2, act.pageCount);
		// Each pass selects the last shown font so its row is on screen, which should fetch one
		// more page. For example, with a page size of 6 and 18 fonts, n is 12, index 11 is
		// selected and the count must reach 18, which ends the loop.
		for (int n = 2 * FontServer.PAGE_SIZE; n < fonts.length; n += FontServer.PAGE_SIZE) {
			int shown = n;
			gridView.setSelection(shown - 1);
			Host.waitFor(() -> gridView.getAdapter().getCount() == Math.min(shown + FontServer.PAGE_SIZE, fonts.length));
		}
		// Dividing and rounding up gives the page count, so 18 fonts at 6 per page gives 3, and
		// pageCount must end exactly there.
		assertEquals((fonts.length + FontServer.PAGE_SIZE - 1) / FontServer.PAGE_SIZE, act.pageCount);
		List<String> expected = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fonts.length; i++) {
			// Each font's display name is its file name without ".ttf", and its large URL names
			// that same file.
			expected.add(fonts[i].getName().replace(".ttf", "") + " " + fonts[i].getName());
			FontInfoVO fiVo = (FontInfoVO) gridView.getAdapter().getItem(i);
			names.add(fiVo.getFontName() + " " + new File(fiVo.getFontUrlL()).getName());
		}
		assertEquals(expected, names);
		gridView.setSelection(0);
		// Scrolls back to the top so the first cells are laid out and show their names.
		Host.waitFor(() -> Host.texts(gridView).contains(fonts[0].getName().replace(".ttf", "")));

		gridView.performItemClick(gridView.getChildAt(1), 1, 1);
		// The tap must start FontDetailAct carrying the tapped font.
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(FontDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(gridView.getAdapter().getItem(1), detail.getSerializableExtra("fiVo"));
	}

	@Test
	public void pagePastTheEndIsToasted() throws Exception {
		GridViewAct act = grid();
		Host.waitFor(() -> gridView(act).getAdapter().getCount() > 0);
		// Bypasses the scroll listener by setting a page past the server's last one, which should
		// make FontListTask toast "no more fonts".
		act.pageCount = 99;
		new FontListTask(act, StaticData.tabAct, false).execute();
		Host.waitFor(() -> "没有更多字体了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void adsBarShowsAndCloses() throws Exception {
		LinearLayout bar = new LinearLayout(tab);
		bar.setVisibility(View.GONE);
		boolean[] closed = {false};
		// Runs the task on its own bar, with a listener that records the close.
		new GetAdsTask(tab, bar, v -> closed[0] = true).execute();
		Host.waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertTrue(Host.texts(bar).contains(tab.getString(R.string.app_name)));
		click(bar, "关闭");
		// Closing must hide the bar and also call the listener.
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(closed[0]);
	}
}
