/*
 * Supplies rows that each show the village name of one MuncipalityModel from the list given to the
 * constructor. The list is held by reference, so the count and the row text follow its current
 * contents, and each row's label is cached in a Holder stored as the view tag.
 */
package com.brivatix.savelocation.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.model.MuncipalityModel;

import java.util.List;

public class MuncipalityListAdapter extends BaseAdapter {

	Activity activity;
	List<MuncipalityModel> modelDetails;

	public MuncipalityListAdapter(Activity context, List<MuncipalityModel> modelDetails)

	{
		this.activity = context;
		this.modelDetails = modelDetails;

	}

	@Override
	public int getCount() {

		return modelDetails.size();
	}

	@Override
	public Object getItem(int position) {

		return modelDetails.get(position);
	}

	public class Holder {
		TextView label;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

		// A null convertView means no row can be reused, so a new one is inflated and its TextView
		// lookup is cached; otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_rows, null);

			holder = new Holder();
			holder.label = (TextView) convertView.findViewById(R.id.tvModel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Log.d("positionnnn", position+"");
		holder.label.setText((modelDetails.get(position).getVillage_name()));
        return convertView;
	}
}
