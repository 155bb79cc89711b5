/*
 * Tests the on-phone record store and its list adapter directly on Robolectric's application, with
 * no test server involved. The contact helper fills in the same city, position and image bytes for
 * every record, so each test varies only house number, owner, mobile and street. The first test
 * runs one store through add, lookup, update, delete and count in order, and each step depends on
 * the rows left by the step before it.
 */
package com.brivatix.savelocation;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatix.savelocation.adapter.RecordShowAdapter;
import com.brivatix.savelocation.database.SaveContactDetail;
import com.brivatix.savelocation.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 11: records saved on the phone (SaveContactDetail) and their list rows (RecordShowAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SavedRecordsTest {

    /**
     * The same application context serves as the store's database context and as the adapter's
     * inflation context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Contact contact(String houseNo, String owner, String mobile, String street) {
        Contact contact = new Contact();
        contact.setHouseNo(houseNo);
        contact.setOwnerName(owner);
        contact.setMobile(mobile);
        contact.setStreet(street);
        contact.setCity("Mancherial");
        contact.setLat("18.8720");
        contact.setLng("79.4641");
        // Fixed image bytes let the store's round trip of the blob be checked with
        // assertArrayEquals.
        contact.set_image(new byte[]{1, 2, 3});
        return contact;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAreAddedFoundListedUpdatedDeletedAndCounted() {
        SaveContactDetail records = new SaveContactDetail(app);
        records.Add_SaveRecord(contact("12", "Ramesh Goud", "9848012345", "Station Road"));
        records.Add_SaveRecord(contact("7-45", "Lakshmi Devi", "9701234567", "Bellampalle Road"));
        // The count of 2 relies on the store starting empty in this test.
        assertEquals(2, records.Get_Total_SaveRecord());

        // Get_Record looks a record up by house number and returns null when none matches, as at
        // "9-999".
        Contact found = records.Get_Record("7-45");
        assertEquals("Lakshmi Devi", found.getOwnerName());
        assertEquals("Mancherial", found.getCity());
        assertArrayEquals(new byte[]{1, 2, 3}, found.get_image());
        assertEquals(2, records.Get_SaveRecord().size());
        assertNull(records.Get_Record("9-999"));

        found.setMobile("9000012345");
        // Update_Record returns the number of rows changed; the found record carries its row id,
        // so exactly one row changes.
        assertEquals(1, records.Update_Record(found));
        assertEquals("9000012345", records.Get_Record("7-45").getMobile());

        // Delete_Record takes the row id as a string, so the id is converted with String.valueOf,
        // and the record for "12" is the one left.
        records.Delete_Record(String.valueOf(found.getId()));
        assertEquals(1, records.Get_Total_SaveRecord());
        assertEquals("12", records.Get_SaveRecord().get(0).getHouseNo());
    }

    @Test
    public void adapterShowsEachRecordAsLabelledRowsAndRebindsARecycledRow() {
        ArrayList<Contact> list = new ArrayList<>();
        list.add(contact("12", "Ramesh Goud", "9848012345", "Station Road"));
        list.add(contact("7-45", "Lakshmi Devi", "9701234567", "Bellampalle Road"));
        RecordShowAdapter adapter = new RecordShowAdapter(app, list);
        FrameLayout parent = new FrameLayout(app);

        // A null convertView makes the adapter inflate a new row, and each text is shown after a
        // label such as "House No. - ".
        View row = adapter.getView(0, null, parent);
        assertEquals("House No. - 12", text(row, R.id.tvRecordd));
        assertEquals("Owner - Ramesh Goud", text(row, R.id.tvName));
        assertEquals("Mobile No. - 9848012345", text(row, R.id.tvMObile));
        assertEquals("Street - Station Road", text(row, R.id.tvStreet));

        // Passing the first row back as convertView returns that same view, now filled with the
        // second record.
        View recycled = adapter.getView(1, row, parent);
        assertEquals(row, recycled);
        assertEquals("House No. - 7-45", text(recycled, R.id.tvRecordd));
        assertEquals("Street - Bellampalle Road", text(recycled, R.id.tvStreet));
    }
}
