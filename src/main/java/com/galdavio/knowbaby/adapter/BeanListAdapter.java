/*
 * Base for list adapters that use a single row layout. getView inflates a row or reuses a recycled
 * one, then passes it with its bean to the subclass's bindView, which fills it through setText.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the list adapters over a list of beans, one row layout per adapter. The list may be
 * null (no rows); addList appends in place and getAll returns the live list.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * May stay null, which getCount reports as zero rows.
	 */
	private List<T> list;
	private int layout;

	public BeanListAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	public List<T> getAll() {
		return list;
	}

	/**
	 * Appends in place; a null current list adopts the given one. The caller notifies the view.
	 */
	public void addList(List<T> list) {
		if (list != null) {
			if (this.list != null) {
				this.list.addAll(list);
			} else {
				this.list = list;
			}
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Assumes a non-null list. When the list is null, getCount returns 0, so the list view
		// never asks for an item.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered. Passing parent with false gives the row
		// its layout params without attaching it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}

	/**
	 * Fills a (possibly recycled) row with the item.
	 */
	protected abstract void bindView(View row, T item);

	protected static void setText(View row, int id, CharSequence text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
