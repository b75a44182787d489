/*
 * Binds rows described as data to a single layout template: each row is a LinkedHashMap from a
 * view id in the template to a ListViewCell holding a value and its kind. getView inflates the
 * template once per new row view, caches the child views it looks up in a ListViewItem kept as the
 * view's tag, and on every call writes the row's values into those cached views. Text kinds get
 * value.toString(), progress bars get the value parsed as an int, and image, split, custom and
 * rectangle kinds are left untouched.
 */
package com.zalvivan.android.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * ListViewAdapter 使用的模板
 * 
 * LinkedHashMap<Integer, ListViewCell> map = new LinkedHashMap<Integer, ListViewCell>();
 * map.put(R.id.ItemTitle, new ListViewCell("数据", ListViewCell.STRING));
 * map.put(R.id.ItemCheck, new ListViewCell("数据", ListViewCell.CHECKEDTEXTVIEW));
 * map.put(R.id.ItemProgress, new ListViewCell(10, ListViewCell.PROGRESSBAR));
 * ForExample: 可以是多个控件
 * </pre>
 */
public class ListViewAdapter extends BaseAdapter {
	/**
	 * 该类用于绑定listView 单行中的控件数据
	 * 
	 */
	class ListViewItem {
		/**
		 * 存储单行中的view 对象
		 */
		private LinkedHashMap<Integer, View> views = new LinkedHashMap<Integer, View>();

		/**
		 * Keyed by view id, so putting the same id twice keeps only the later view.
		 */
		public void set(Integer id, View view) {
			views.put(id, view);
		}

		public View get(Integer id) {
			return views.get(id);
		}
	}

	/**
	 * type selects which branch in getView handles the cell; a type that no branch names, such as
	 * RECTANGLEVIEW, falls through every branch and is skipped.
	 */
	public static class ListViewCell {
		public static final int STRING = 0;// 文本
		public static final int IMAGE = 1;// 图片
		public static final int SPLIT_80 = 2;// 当控件位置占父控件某个百分比 80
		public static final int SPLIT_100 = 3;// 同上 100
		public static final int CUSTOM = 4; // 自定义
		public static final int CHECKEDTEXTVIEW = 5; // CheckedTextView
		public static final int PROGRESSBAR = 6; // 进度条
		public static final int RECTANGLEVIEW = 7; // 播放进度的View
		public Object value;
		private int type;

		public ListViewCell(Object value, int type) {
			this.value = value;
			this.type = type;
		}
	}

	private List<LinkedHashMap<Integer, ListViewCell>> myData;
	private Context context;
	private LayoutInflater mInflater;
	private int templateId;
	@SuppressWarnings("unused")
	private Typeface typeface;

	public ListViewAdapter(Context context, int template,
			List<LinkedHashMap<Integer, ListViewCell>> data) {
		this.context = context;
		this.templateId = template;
		this.myData = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public Object getItem(int position) {
		// The ListView's getItemAtPosition therefore returns null for every row, and getItemId
		// gives 0 for all rows.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 当频繁刷新的时候最好检查转换对象是否为空
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem item = null;
		// The cache is built only from the row at the position that first creates this view, so
		// every row should use the same ids and types; a recycled view asked for an id it never
		// cached gets null from item.get.
		if (convertView == null) {
			/**
			 * 为每一项自定义一个含有多个视图绑定的类
			 */
			item = new ListViewItem();
			convertView = mInflater.inflate(templateId, null);
			LinkedHashMap<Integer, ListViewCell> rowData = myData
					.get(position);
			Set<Integer> key = rowData.keySet();
			Iterator<Integer> it = key.iterator();
			while (it.hasNext()) {
				Integer viewId = it.next();
				ListViewCell lvc = rowData.get(viewId);
				// Only STRING, CHECKEDTEXTVIEW and PROGRESSBAR cells get a cached view; other
				// kinds are never looked up.
				if (lvc.type == ListViewCell.STRING) {
					TextView stringView = (TextView) convertView
							.findViewById(viewId);
					item.set(viewId, stringView);
				} else if (lvc.type == ListViewCell.SPLIT_80
						|| lvc.type == ListViewCell.SPLIT_100
						|| lvc.type == ListViewCell.CUSTOM
						|| lvc.type == ListViewCell.IMAGE) {
				} else if (lvc.type == ListViewCell.CHECKEDTEXTVIEW) {
					CheckedTextView stringView = (CheckedTextView) convertView
							.findViewById(viewId);
					item.set(viewId, stringView);
				}else if (lvc.type == ListViewCell.PROGRESSBAR) {
					ProgressBar progressBar = (ProgressBar) convertView
							.findViewById(viewId);
					item.set(viewId, progressBar);
				}
			}
			convertView.setTag(item);
		} else {
			item = (ListViewItem) convertView.getTag();
		}
		// Runs for new and recycled views alike, so each binding overwrites whatever the previous
		// row left in the cached views.
		LinkedHashMap<Integer, ListViewCell> rowData = myData.get(position);
		Set<Integer> key = rowData.keySet();
		Iterator<Integer> it = key.iterator();
		while (it.hasNext()) {
			Integer viewId = it.next();
			ListViewCell lvc = rowData.get(viewId);
			if (lvc.type == ListViewCell.STRING) {
				TextView stringView = (TextView) item.get(viewId);
				stringView.setText(lvc.value.toString());
			} else if (lvc.type == ListViewCell.SPLIT_80
					|| lvc.type == ListViewCell.SPLIT_100
					|| lvc.type == ListViewCell.CUSTOM
					|| lvc.type == ListViewCell.IMAGE) {
			} else if (lvc.type == ListViewCell.CHECKEDTEXTVIEW) {
				CheckedTextView stringView = (CheckedTextView) item
						.get(viewId);
				stringView.setText(lvc.value.toString());
			}else if (lvc.type == ListViewCell.PROGRESSBAR) {
				// For example a cell built as new ListViewCell(10, ListViewCell.PROGRESSBAR) gives
				// "10" from toString and so progress 10.
				ProgressBar progressBar = (ProgressBar) item.get(viewId);
				// The bar shows the cell's value, however often the row is bound. The value must
				// parse as an int.
				progressBar.setProgress(Integer.parseInt(lvc.value.toString()));
			}
		}
		return convertView;
	}
}
