/*
 * Renders saved Contact records as list rows showing house number, owner, mobile and street, with
 * each value prefixed by its label. Rows are recycled through a Holder kept as the view tag, and
 * the adapter reads the caller's list directly, so row positions match list indexes.
 */
package com.brivatix.savelocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.model.Contact;

import java.util.ArrayList;

public class RecordShowAdapter extends BaseAdapter {
	Holder holder;


	ArrayList<Contact> contact_data;
	Context context;

	public RecordShowAdapter(Context context, ArrayList<Contact> contact_data) {
		this.context = context;
		this.contact_data = contact_data;
	}

	@Override
	public int getCount() {
		return contact_data.size();
	}

	@Override
	public Contact getItem(int position) {
		return contact_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is built on every call, but in the recycled branch it is replaced by the
		// one already stored on the view, so only newly inflated rows keep it.
		holder = new Holder();
	

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.record_item, null);

			// The tag is set before the fields are filled, which works because the same Holder
			// object is stored, so the later assignments are visible through the tag.
			convertView.setTag(holder);

			holder.tvRecordd = (TextView) convertView.findViewById(R.id.tvRecordd);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvMObile = (TextView) convertView.findViewById(R.id.tvMObile);
			holder.tvStreet = (TextView) convertView.findViewById(R.id.tvStreet);

		
		} else {

			holder = (Holder) convertView.getTag();
		}

				holder.tvRecordd.setText("House No. - "+contact_data.get(position).getHouseNo());
        		holder.tvName.setText("Owner - "+contact_data.get(position).getOwnerName());
        		holder.tvMObile.setText("Mobile No. - "+contact_data.get(position).getMobile());
        		holder.tvStreet .setText("Street - "+contact_data.get(position).getStreet());

				System.out.println("House NO "+contact_data.get(position).getHouseNo()+"Owner Name "+contact_data.get(position).getOwnerName()+"MObile "+contact_data.get(position).getMobile()+"PIN "+contact_data.get(position).getPin()+"Lat  "+contact_data.get(position).getLat()+"LNG"+contact_data.get(position).getLng());




		return convertView;

	}

	public class Holder {
		TextView tvName, tvRecordd, tvMObile,tvStreet;





	}

}
