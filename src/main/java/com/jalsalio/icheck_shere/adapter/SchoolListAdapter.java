/*
 * Shows a list of school names, each with an arrow icon that one constructor flag hides for every
 * row. Rows are inflated once and their views kept in a SchoolViewHolder tag for reuse.
 */
package com.jalsalio.icheck_shere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

	private List schools;

	private boolean hideArrow;

	private LayoutInflater inflater;

	public SchoolListAdapter(Context context, List schools, boolean hideArrow) {
		// The list is not null-checked, so a null here makes getCount throw.
		this.schools = schools;
		this.hideArrow = hideArrow;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.select_school_listview_item, null);
			holder = new SchoolViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.select_school_tv_name);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.select_school_img_arrow);

			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}
		// Items must be CharSequence, such as String, or this cast throws.
		holder.nameView.setText((CharSequence) schools.get(position));
		// Visibility is set on every bind because recycled rows keep their old state. INVISIBLE
		// hides the arrow but still keeps its space.
		if (hideArrow)
			holder.arrowView.setVisibility(View.INVISIBLE);
		else
			holder.arrowView.setVisibility(View.VISIBLE);

		return convertView;
	}
}
