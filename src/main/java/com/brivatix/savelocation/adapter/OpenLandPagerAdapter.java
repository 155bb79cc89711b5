package com.brivatix.savelocation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivatix.savelocation.fragment.OpenLandOwnerDetailFragment;
import com.brivatix.savelocation.fragment.OpenLandRegistrationDetailFragment;

/**
 * Supplies the open-land tabs in fixed order: position 0 is owner details, 1 is registration
 * details.
 */
public class OpenLandPagerAdapter extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    int mNumOfTabs;

    //Constructor to the class
    public OpenLandPagerAdapter(FragmentManager fragmentManager, int NumOfTabs) {
        super(fragmentManager);
        mNumOfTabs = NumOfTabs;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                OpenLandOwnerDetailFragment tab1 = new OpenLandOwnerDetailFragment();
                return tab1;
            case 1:
                OpenLandRegistrationDetailFragment tab2 = new OpenLandRegistrationDetailFragment();
                return tab2;

            // Positions above 1 yield null, so the tab count given to the constructor must not
            // exceed 2.
            default:
                return null;
        }
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        // The count comes from the constructor, not from the cases in getItem.
        return mNumOfTabs;
    }
}
