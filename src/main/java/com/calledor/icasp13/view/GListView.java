/*
 * A ListView that owns an adapter of JSONObjects: callers set a row layout and a row builder, then
 * add or clear items, and each change refreshes the list. The adapter inflates the row layout only
 * when no recycled row is given, and leaves all binding to the builder.
 */
package com.calledor.icasp13.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calledor.icasp13.util.InflateUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/** A list of JSONObjects whose rows are made by an IMakeView from one row layout. */
public class GListView extends ListView {
	public interface IMakeView {
		View makeView(GListAdapter adp, int position, View convertView, ViewGroup parent);
	}

	private final GListAdapter mAdapter = new GListAdapter();
	private int mRowLayout = 0;
	private IMakeView mMakeView = null;

	public GListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The adapter is fixed here; addItem and removeAll change its item list directly.
		setAdapter(mAdapter);
	}

	/**
	 * Must be called before any row is shown, since getView uses both the layout and the builder.
	 */
	public void setViewMaker(int layout, IMakeView makeView) {
		mRowLayout = layout;
		mMakeView = makeView;
	}

	public void addItem(JSONObject item) {
		mAdapter.mItems.add(item);
		mAdapter.notifyDataSetChanged();
	}

	public void removeAll() {
		mAdapter.mItems.clear();
		mAdapter.notifyDataSetChanged();
	}

	public int getCountAll() {
		return mAdapter.getCount();
	}

	public class GListAdapter extends BaseAdapter {
		private final ArrayList<JSONObject> mItems = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public JSONObject getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated unattached; recycled rows reach the builder with their old
				// contents, so it must set every field.
				convertView = InflateUtil.inflate(getContext(), mRowLayout, null);
			}
			return mMakeView.makeView(this, position, convertView, parent);
		}
	}
}
