/*
 * Shows the property photo whose URL CommonMethod saved, loaded with Picasso, under a toolbar
 * titled with the INPUT extra.
 */
package com.brivatix.savelocation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.CommonMethod;
import com.squareup.picasso.Picasso;

/**
 * The property photo whose URL the owner tab saved, titled with the assessment no. (INPUT).
 */
public class HouseImageActivity extends AppCompatActivity {

    ImageView ivHouseImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getIntent().getStringExtra("INPUT"));

        ivHouseImage = findViewById(R.id.ivHouseImage);
        String image = CommonMethod.getHouseImage(this);
        // An empty URL means no photo has been saved, so a toast is shown instead of a request.
        // Picasso fills the view once its download finishes.
        if (image.length() != 0) {
            Picasso.with(this).load(image).into(ivHouseImage);
        } else {
            Toast.makeText(this, "No photo of this property yet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts as Back, returning to the screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
