/*
 * Stores location records as rows of one SQLite table, each holding a Contact's owner, mobile,
 * address parts, PIN, commercial value, latitude, longitude and an image blob. Add_SaveRecord and
 * Update_Record copy a Contact's fields into ContentValues, while Get_Record and Get_SaveRecord
 * read columns back by position into new Contact objects. The projection, the table's column order
 * and the setter indexes must therefore stay aligned. Most methods open the database through the
 * helper and close it on their normal path.
 */
package com.brivatix.savelocation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brivatix.savelocation.model.Contact;

import java.util.ArrayList;

public class SaveContactDetail extends SQLiteOpenHelper
{
	/**
	 * The version is passed to SQLiteOpenHelper; raising it makes onUpgrade run, which drops the
	 * table and every saved record before recreating it.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "Record";
	
	// Contacts table name
	private static final String TABLE_ROUTE = "SaveRecord";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_HNO = "houseno";
	private static final String KEY_STREET = "street";
	private static final String KEY_AREA = "area";
	private static final String KEY_CITY = "city";
	private static final String KEY_MANDAL = "mandal";
	private static final String KEY_DISTRICT = "district";
	private static final String KEY_STATE = "state";
	private static final String KEY_PIN = "pin";
	private static final String KEY_COMMERCIAL = "commercial";

	private static final String KEY_LAT = "lat";
	private static final String KEY_LNG = "lng";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_TIME = "time";


	/**
	 * Get_SaveRecord reuses this one list: each call clears and refills the same instance and
	 * returns it, so a list obtained earlier changes when the method is called again.
	 */
	private final ArrayList<Contact> contact_list = new ArrayList<Contact>();

	public SaveContactDetail(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The column order here fixes the positions that SELECT * returns, which Get_SaveRecord
		// reads as indexes 0 to 14; the id is auto-incremented, so inserts never supply it.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_ROUTE	+ "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_NAME + " TEXT," +KEY_MOBILE + " TEXT,"
				+ KEY_HNO + " TEXT,"
				+ KEY_STREET + " TEXT,"
				+ KEY_AREA + " TEXT,"
				+ KEY_CITY + " TEXT,"
				+ KEY_MANDAL + " TEXT,"
				+ KEY_DISTRICT + " TEXT,"
				+ KEY_STATE + " TEXT,"
				+ KEY_PIN + " TEXT,"
				+ KEY_COMMERCIAL + " TEXT,"
				+ KEY_LAT + " TEXT,"
				+ KEY_LNG + " TEXT,"

				+ KEY_IMAGE + " BLOB)";
		
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE);
 
		// Create tables again
		onCreate(db);
	}

	/**
	 * Inserts a new row with the id left out of the values, so SQLite assigns the next one; the
	 * row id returned by the insert is not passed back to the caller.
	 */
	public void Add_SaveRecord(Contact contact) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getOwnerName());
		values.put(KEY_MOBILE, contact.getMobile());
		values.put(KEY_HNO, contact.getHouseNo());
		values.put(KEY_STREET, contact.getStreet());
		values.put(KEY_AREA, contact.getArea());
		values.put(KEY_CITY, contact.getCity());
		values.put(KEY_MANDAL, contact.getMandal());
		values.put(KEY_DISTRICT, contact.getDistrict());
		values.put(KEY_STATE, contact.getState());
		values.put(KEY_PIN, contact.getPin());
		values.put(KEY_COMMERCIAL, contact.getCommercial());

		values.put(KEY_LAT, contact.getLat());
		values.put(KEY_LNG, contact.getLng());
		values.put(KEY_IMAGE, contact.get_image());
		// Inserting Row
		db.insert(TABLE_ROUTE, null, values);
		db.close(); // Closing database connection
	}
	

	
	// Getting single Contact
	public Contact Get_Record(String hno) 
	{
		SQLiteDatabase db = this.getReadableDatabase();

		// The query selects by house number, so when several rows share one, only the first
		// returned is used; the projection lists the columns in the order the setters below read
		// them.
		Cursor cursor = db.query(TABLE_ROUTE, new String[] { KEY_ID,
				KEY_NAME,KEY_MOBILE,KEY_HNO,KEY_STREET,KEY_AREA,KEY_CITY,KEY_MANDAL,KEY_DISTRICT,KEY_STATE,KEY_PIN,KEY_COMMERCIAL,KEY_LAT,KEY_LNG,KEY_IMAGE},
				KEY_HNO + "=?",new String[] { String.valueOf(hno) }, null,
				null, null, null);
		// When no row matches, the cursor and the database are closed and null is returned, so
		// callers must handle a missing record.
		if (cursor != null && cursor.getCount()>0)
			cursor.moveToFirst();
		else
		{
			// no row has this house number
			cursor.close();
			db.close();
			return null;
		}

		Contact contact = new Contact();
		contact.setId(cursor.getInt(0));
		contact.setOwnerName(cursor.getString(1));
		contact.setMobile(cursor.getString(2));
		contact.setHouseNo(cursor.getString(3));
		contact.setStreet(cursor.getString(4));
		contact.setArea(cursor.getString(5));
		contact.setCity(cursor.getString(6));
		contact.setMandal(cursor.getString(7));
		contact.setDistrict(cursor.getString(8));
		contact.setState(cursor.getString(9));
		contact.setPin(cursor.getString(10));
		contact.setCommercial(cursor.getString(11));
		contact.setLat(cursor.getString(12));
		contact.setLng(cursor.getString(13));
		contact.set_image(cursor.getBlob(14));
		cursor.close();
		db.close();
		// return contact
		return contact;
	}

	// Getting All Contacts
	public ArrayList<Contact> Get_SaveRecord()
	{

		try
		{
			// Clearing first stops rows from an earlier call from being listed twice.
			contact_list.clear();
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "SELECT  * FROM " + TABLE_ROUTE ;

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) 
			{
				do 
				{

					Contact contact = new Contact();
					contact.setId(cursor.getInt(0));
					contact.setOwnerName(cursor.getString(1));
					contact.setMobile(cursor.getString(2));
					contact.setHouseNo(cursor.getString(3));
					contact.setStreet(cursor.getString(4));
					contact.setArea(cursor.getString(5));
					contact.setCity(cursor.getString(6));
					contact.setMandal(cursor.getString(7));
					contact.setDistrict(cursor.getString(8));
					contact.setState(cursor.getString(9));
					contact.setPin(cursor.getString(10));
					contact.setCommercial(cursor.getString(11));
					contact.setLat(cursor.getString(12));
					contact.setLng(cursor.getString(13));
					contact.set_image(cursor.getBlob(14));
					// Adding contact to list
					contact_list.add(contact);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			// return contact list
			return contact_list;
		}


		catch(Exception e)
		{
			// On any failure the error is logged and whatever rows were added before it are
			// returned, so the result can be partial instead of an exception.
			Log.e("all_contact",""+e);
		}

		// return contact list
		return contact_list;
	}


	// Updating single contact
	public int Update_Record(Contact contact) 
	{
		// Matches the row by the contact's id and overwrites every stored column, including the
		// image, with the contact's current values; the result is the number of rows changed, 0 if
		// no row has that id.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getOwnerName());
		values.put(KEY_MOBILE, contact.getMobile());
		values.put(KEY_HNO, contact.getHouseNo());
		values.put(KEY_STREET, contact.getStreet());
		values.put(KEY_AREA, contact.getArea());
		values.put(KEY_CITY, contact.getCity());
		values.put(KEY_MANDAL, contact.getMandal());
		values.put(KEY_DISTRICT, contact.getDistrict());
		values.put(KEY_STATE, contact.getState());
		values.put(KEY_PIN, contact.getPin());
		values.put(KEY_COMMERCIAL, contact.getCommercial());

		values.put(KEY_LAT, contact.getLat());
		values.put(KEY_LNG, contact.getLng());
		values.put(KEY_IMAGE, contact.get_image());

		
		// updating row
		return db.update(TABLE_ROUTE, values, KEY_ID + " = ?",new String[] { String.valueOf(contact.getId()) });
	}

	// Deleting single contact
	public void Delete_Record(String time)
	{
		// The argument is matched against the id column, so it must hold a record id in text form;
		// for example "7" deletes the row whose id is 7.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ROUTE, KEY_ID + " = ?",
				new String[] { String.valueOf(time) });
		db.close();
	}

	// Getting contacts Count
	public int Get_Total_SaveRecord()
	{
		// The count comes from fetching every row and reading the cursor's size, so its cost grows
		// with the table.
		String countQuery = "SELECT  * FROM " + TABLE_ROUTE ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null); 
		int count = cursor.getCount();
		cursor.close();
	 
		// return count
		return count;
	}


}
