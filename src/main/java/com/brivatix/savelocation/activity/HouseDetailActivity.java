package com.brivatix.savelocation.activity;

import android.content.Intent;
import android.view.View;

import com.brivatix.savelocation.adapter.PostPagerAdapter;
import com.brivatix.savelocation.utils.CommonMethod;

/**
 * Details of a house in three tabs, owner, construction and registration, saved and shown as
 * OpenLandDetailActivity does (STATUS "0" door no., "1" assessment no.). View opens the app's
 * record of the house by the door number that the construction tab saved.
 */
public class HouseDetailActivity extends OpenLandDetailActivity {

    @Override
    protected void setUpTabs() {
        tv_Done.setText("View");
        tv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HouseDetailActivity.this, ViewActivity.class);
                intent.putExtra("HOUSENO", CommonMethod.getDooeNO(HouseDetailActivity.this));
                intent.putExtra("LAT", lat);
                intent.putExtra("LNG", lng);
                startActivity(intent);
            }
        });
        setPager(new PostPagerAdapter(getSupportFragmentManager(), 3), "Owner Details", "Construction Details", "Registration Details");
    }
}
