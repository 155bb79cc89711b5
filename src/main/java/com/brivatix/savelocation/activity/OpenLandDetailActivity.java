package com.brivatix.savelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.adapter.OpenLandPagerAdapter;
import com.brivatix.savelocation.utils.CommonMethod;

/**
 * Details of an open land plot in two tabs, owner and registration. The searched number and
 * its kind (STATUS "0" plot no., "1" assessment no.) are saved before the pager is set, since
 * the tab fragments read them from CommonMethod.
 */
public class OpenLandDetailActivity extends AppCompatActivity {

    TextView mTitle, tv_Done;
    LinearLayout tabRow;
    ViewPager viewPager;
    double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.title);
        tv_Done = toolbar.findViewById(R.id.tv_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabRow = findViewById(R.id.tabRow);
        viewPager = findViewById(R.id.pager);

        Intent intent = getIntent();
        String houseNo = intent.getStringExtra("HOUSENO");
        lat = intent.getDoubleExtra("LAT", 0.0);
        lng = intent.getDoubleExtra("LNG", 0.0);
        mTitle.setText(houseNo);

        CommonMethod.saveHouseNO(this, houseNo);
        CommonMethod.saveStatus(this, intent.getStringExtra("STATUS"));
        setUpTabs();
    }

    protected void setUpTabs() {
        tv_Done.setVisibility(View.GONE);
        setPager(new OpenLandPagerAdapter(getSupportFragmentManager(), 2), "Owner Details", "Registration Details");
    }

    /**
     * One header in the tab row for each label; a tap on a header shows its page, and the header
     * of the page shown is the selected one.
     */
    protected void setPager(PagerAdapter adapter, String... labels) {
        for (int i = 0; i < labels.length; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.tab_header, tabRow, false);
            tab.setText(labels[i]);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabRow.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabRow.getChildCount(); i++) {
                    tabRow.getChildAt(i).setSelected(i == position);
                }
            }
        });
        tabRow.getChildAt(0).setSelected(true);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
