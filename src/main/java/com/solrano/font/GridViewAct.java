/*
 * Shows online fonts two to a row, with each name drawn in its own small typeface, and fetches
 * further pages as the user scrolls to the end. onCreate starts the ad task and the first
 * FontListTask. Each list task ends in downloadCallback, which takes the total page count and a
 * copy of every font gathered so far in FontListBll.fontList. isLoading, pageCount and mPages
 * together let the scroll listener ask for at most one page at a time and stop after the last
 * page. Tapping a font opens FontDetailAct with that font.
 */
package com.solrano.font;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;
import com.solrano.font.bll.FontListBll;
import com.solrano.font.task.FontListTask;
import com.solrano.font.task.GetAdsTask;
import com.solrano.font.util.StaticData;
import com.solrano.font.util.TypefaceLoader;
import com.solrano.font.vo.FontInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线字体：字体网格，滑到底部加载下一页
 */
public class GridViewAct extends Activity {
	// FontListTask 要获取的页，从1开始
	public int pageCount = 1;
	// 服务器返回的总页数
	private int mPages = 0;
	/**
	 * True from a page request until downloadCallback, and it blocks any further request in
	 * between.
	 */
	private boolean isLoading = false;
	private List<FontInfoVO> mFonts = new ArrayList<FontInfoVO>();
	private BaseAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		GridView grid = new GridView(this);
		grid.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT, 0, 1));
		grid.setNumColumns(2);
		mAdapter = new FontAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GridViewAct.this, FontDetailAct.class);
				intent.putExtra("fiVo", mFonts.get(position));
				startActivity(intent);
			}
		});
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到最后一行，加载下一页
				if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& pageCount < mPages) {
					isLoading = true;
					pageCount++;
					new FontListTask(GridViewAct.this, StaticData.tabAct, false).execute();
				}
			}
		});
		ll.addView(grid);

		LinearLayout adsBar = new LinearLayout(this);
		adsBar.setVisibility(View.GONE);
		ll.addView(adsBar);
		setContentView(ll);

		new GetAdsTask(this, adsBar).execute();
		// The first page is marked as loading too. mPages stays 0 until the callback, so no scroll
		// request can start before it anyway.
		isLoading = true;
		new FontListTask(this, StaticData.tabAct, true).execute();
	}

	/**
	 * 字体列表获取完成
	 * @param objs objs[0] 为总页数
	 */
	public void downloadCallback(Object[] objs) {
		mPages = (Integer) objs[0];
		// The static list already holds every page fetched so far, so a copy of it replaces mFonts
		// instead of being appended to it, and the adapter gets the full list in fetch order.
		mFonts = new ArrayList<FontInfoVO>(FontListBll.fontList);
		isLoading = false;
		mAdapter.notifyDataSetChanged();
	}

	private class FontAdapter extends BaseAdapter {
		public int getCount() {
			return mFonts.size();
		}

		public Object getItem(int position) {
			return mFonts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell can be cast to TextView because this adapter creates only those.
			TextView tv = convertView == null ? new TextView(GridViewAct.this) : (TextView) convertView;
			tv.setGravity(Gravity.CENTER);
			tv.setMinHeight((int) ViewHelper.getDimension(GridViewAct.this, 80));
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(20);
			FontInfoVO fiVo = mFonts.get(position);
			tv.setText(fiVo.getFontName());
			// When the face is not ready yet, the callback redraws the grid, so getView runs again
			// and asks the loader once more.
			tv.setTypeface(TypefaceLoader.getInstance().loadTypeface(fiVo.getFontUrlS(), new TypefaceLoader.CallBack() {
				public void callback(Typeface typeface) {
					notifyDataSetChanged();
				}
			}));
			return tv;
		}
	}
}
