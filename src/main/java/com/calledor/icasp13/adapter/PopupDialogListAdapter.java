/*
 * Adapts a list of alarm choices for a list dialog, using the platform's one-line row layout and
 * putting each choice's name in the row's text.
 */
package com.calledor.icasp13.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calledor.icasp13.common.AlarmSetDTO;

import java.util.ArrayList;

/** The alarm dialog's rows, each showing its choice's name. */
public class PopupDialogListAdapter extends ArrayAdapter<AlarmSetDTO> {
	public PopupDialogListAdapter(Context context, ArrayList<AlarmSetDTO> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// ArrayAdapter first fills the row with the item's toString(); setting the name afterwards
		// overwrites it.
		view.setText(getItem(position).getName());
		return view;
	}
}
