package com.brivatix.savelocation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivatix.savelocation.fragment.ConstructionDetailFragment;
import com.brivatix.savelocation.fragment.OwnerDetailFragment;
import com.brivatix.savelocation.fragment.RegistrationDetailFragment;

/**
 * Supplies three tabs in fixed order: 0 owner, 1 construction, 2 registration details.
 */
public class PostPagerAdapter extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    int mNumOfTabs;

    //Constructor to the class
    public PostPagerAdapter(FragmentManager fragmentManager, int NumOfTabs) {
        super(fragmentManager);
        mNumOfTabs = NumOfTabs;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                OwnerDetailFragment tab1 = new OwnerDetailFragment();
                return tab1;
            case 1:
                ConstructionDetailFragment tab2 = new ConstructionDetailFragment();
                return tab2;
            case 2:
                RegistrationDetailFragment tab3 = new RegistrationDetailFragment();
                return tab3;

            // Positions above 2 yield null, so the tab count given to the constructor must be at
            // most 3.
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
