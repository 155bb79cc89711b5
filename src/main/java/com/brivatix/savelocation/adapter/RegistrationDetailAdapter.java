/*
 * Fills registration detail rows from XmlValuesModel entries, mapping the model's generically
 * named fields onto the labelled TextViews of the row layout. Each value passes through
 * Html.fromHtml before display, and one line of transaction text is assembled from several fields.
 * Rows are recycled with a Holder kept in the view tag, and any exception while filling a row is
 * printed and the row is returned as it stands.
 */
package com.brivatix.savelocation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.XmlValuesModel;

import java.util.ArrayList;

public class RegistrationDetailAdapter extends BaseAdapter {
	Holder holder;


	ArrayList<XmlValuesModel> contact_data;
	Context context;

	public RegistrationDetailAdapter(Context context, ArrayList<XmlValuesModel> contact_data) {
		this.context = context;
		this.contact_data = contact_data;
	}

	@Override
	public int getCount() {
		return contact_data.size();
	}

	@Override
	public XmlValuesModel getItem(int position) {
		return contact_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new Holder();
	

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.registration_detail_item, null);

			convertView.setTag(holder);

			holder.tvPartyName = (TextView) convertView.findViewById(R.id.tvPartyName);
			holder.AreaExtent = (TextView) convertView.findViewById(R.id.AreaExtent);
			holder.tvtransdes = (TextView) convertView.findViewById(R.id.tvtransdes);
			holder.tvSurveyNo = (TextView) convertView.findViewById(R.id.tvSurveyNo);
			holder.tvRegiDate = (TextView) convertView.findViewById(R.id.tvRegiDate);
			holder.tvMarketValue = (TextView) convertView.findViewById(R.id.tvMarketValue);
			holder.tvpropertyDetail = (TextView) convertView.findViewById(R.id.tvpropertyDetail);
			holder.tvregDate = (TextView) convertView.findViewById(R.id.tvregDate);
			holder.tvMarket = (TextView) convertView.findViewById(R.id.tvMarket);

		
		} else {

			holder = (Holder) convertView.getTag();
		}
		// All the binding sits in one try block, so a failure on any field stops binding at that
		// point, and TextViews not yet set keep whatever text they had, which for a recycled row
		// is the previous row's text.
		try {




			XmlValuesModel xmlValuesModel = contact_data.get(position);


			String id = xmlValuesModel.getid();
			String company_id = xmlValuesModel.getcompanyid();


			String company = xmlValuesModel.getcompany();
			String companyaddress = xmlValuesModel.getaddress();
			String companycity = xmlValuesModel.getcity();
			// String.valueOf converts the state value to text whatever its type, so it can be
			// passed to Html.fromHtml like the other fields.
			String companystate = String.valueOf(xmlValuesModel.getState());
			xmlValuesModel.getzipcode();
			String companycountry = xmlValuesModel.getcountry();
			String companytelephone = xmlValuesModel.gettelephone();
			String companydate = xmlValuesModel.getdate();


			// Html.fromHtml(...).toString() turns markup and entities into plain text, e.g.
			// "&amp;" becomes "&".
			holder.tvPartyName.setText(Html.fromHtml(company_id).toString());
			holder.tvSurveyNo.setText("");
			holder.AreaExtent.setText("");
			// Four fields are joined with fixed captions; for example telephone "Sale", id "12",
			// city "345" and state "2001" give "Sale - Book No 12 - Document No 345 - Registered
			// Year 2001".
			holder.tvtransdes.setText(Html.fromHtml(companytelephone).toString() + " - Book No " + Html.fromHtml(id).toString() + " - Document No " + Html.fromHtml(companycity).toString() + " - Registered Year " + Html.fromHtml(companystate).toString());

			// The address field feeds three TextViews: this one, the market value caption and
			// tvregDate.
			holder.tvRegiDate.setText(Html.fromHtml(companyaddress).toString());
			holder.tvMarket.setText("Market Value as on " + Html.fromHtml(companyaddress).toString());
			holder.tvMarketValue.setText( Html.fromHtml(company).toString());
			holder.tvpropertyDetail.setText( Html.fromHtml(companycountry).toString()+" "+Html.fromHtml(companydate).toString());
			holder.tvregDate.setText( Html.fromHtml(companyaddress).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}


		return convertView;

	}

	public class Holder {
		TextView tvPartyName, tvSurveyNo, AreaExtent, tvtransdes, tvRegiDate, tvMarket, tvMarketValue, tvpropertyDetail,tvregDate;





	}

}
