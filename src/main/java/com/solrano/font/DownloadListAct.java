/*
 * Shows the fonts the download manager knows about, unfinished ones first and finished ones after,
 * in a list that redraws every second while the screen is in front. onResume starts the
 * self-reposting refresh runnable and onPause removes it, so the one-second loop runs only while
 * the screen is visible. Each refresh rebuilds mList from the manager, and the adapter draws each
 * row through a DownloadInfoShower fed with that font's FileSeed. A long press opens a confirm
 * dialog whose OK button deletes the font and refreshes at once.
 */
package com.solrano.font;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.util.StaticData;
import com.solrano.font.view.DownloadInfoShower;
import com.solrano.font.view.MyDialog;
import com.solrano.font.vo.FontInfoVO;

import java.util.LinkedList;

/**
 * 我的字体：下载中与已下载的字体
 */
public class DownloadListAct extends Activity {
	private LinkedList<FontInfoVO> mList = new LinkedList<FontInfoVO>();
	private BaseAdapter mAdapter = null;
	private Handler mHandler = new Handler();
	// 每秒刷新一次，显示下载进度
	private Runnable mRefresh = new Runnable() {
		public void run() {
			refresh();
			// Re-posting itself keeps the loop going, and removeCallbacks in onPause is the only
			// thing that ends it.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(0);
		mAdapter = new DownloadAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList, which matches the drawn rows because the adapter
				// reads the same field.
				deleteDialog(mList.get(position));
				return true;
			}
		});
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting runs the first refresh on the next pass of the message loop, and the runnable
		// then reschedules itself.
		mHandler.post(mRefresh);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mRefresh);
		super.onPause();
	}

	private void refresh() {
		// The new list replaces the old one before notifyDataSetChanged, so getCount and getView
		// see both lists joined, with unfinished entries ahead of finished ones.
		mList = MyDownloadManager.getInstance().getNotFinishList();
		mList.addAll(MyDownloadManager.getInstance().getFinishList());
		mAdapter.notifyDataSetChanged();
	}

	private void deleteDialog(final FontInfoVO fiVo) {
		// The dialog is built on the tab host held in StaticData.tabAct, not on this child
		// activity.
		MyDialog dialog = new MyDialog(StaticData.tabAct);
		dialog.setCustomTitle("温馨提示").setCustomMsg("确认删除“" + fiVo.getFontName() + "”？").setBackResource(R.color.bg);
		dialog.setOKButtonText("确定", Color.parseColor("#635c38"), 0).setOnOKClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyDownloadManager.getInstance().deleteFont(StaticData.tabAct, fiVo);
				// Refreshing right after the delete drops the row without waiting for the next
				// tick.
				refresh();
			}
		});
		dialog.setCancelButtonText("取消", Color.parseColor("#635c38"), 0).setOnCancelClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	private class DownloadAdapter extends BaseAdapter {
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row can be cast to DownloadInfoShower because this adapter creates no
			// other row type.
			DownloadInfoShower row = convertView == null ? new DownloadInfoShower(StaticData.tabAct)
					: (DownloadInfoShower) convertView;
			FontInfoVO fiVo = mList.get(position);
			// The seed is looked up on every bind, so each one-second refresh shows the current
			// progress.
			row.update(MyDownloadManager.getInstance().getFileSeed(StaticData.tabAct, fiVo), fiVo);
			return row;
		}
	}
}
