/*
 * Loads contact details from the contacts provider and also reads the device owner's profile.
 * Beyond the base fields, it adds every phone number and email of each contact. getProfileInfo
 * copies the first Profile row into ContentValues, and getProfileContactInfo turns that into a
 * Contact. getBaseContactInfo also reads an account preference once per call; while it is set,
 * each contact's first number is passed to ContactsManager.addField.
 */
package com.vc.utils.contacts;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Directory;
import android.provider.ContactsContract.Profile;
import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.contacts.common.Contact;
import com.vc.data.preference.PreferencesManager;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PhoneInfoHelper14 extends PhoneInfoHelper {
	
	private static final String TAG = PhoneInfoHelper14.class.getSimpleName();
	
	public PhoneInfoHelper14(boolean debugMode) {
	    super(debugMode);
	}

	/**
	 * Returns null when the values are missing or _ID is missing or not numeric. Other fields are
	 * set only when present, and empty text is skipped. getProfileInfo's projection has no
	 * HAS_PHONE_NUMBER, so that key is absent for its rows.
	 */
	private Contact getProfileContactInfo(ContentValues contactInfo) {
		if (contactInfo == null)
			return null;
		
		Long id = null;
		if (contactInfo.containsKey(Contacts._ID)) {
            id = contactInfo.getAsLong(Contacts._ID);
		}
		if (id == null) {
			return null;
		}

		Contact contact = new Contact(id);
		
		if(contactInfo.containsKey(Contacts.DISPLAY_NAME)){
			String displayName = contactInfo.getAsString(Contacts.DISPLAY_NAME);
			if(!TextUtils.isEmpty(displayName)){
				contact.setDisplayName(displayName);
			}
		}
		
		if(contactInfo.containsKey(Contacts.PHOTO_ID)){
			contact.setPhotoId(contactInfo.getAsLong(Contacts.PHOTO_ID));
		}
		
		if(contactInfo.containsKey(Contacts.PHOTO_URI)){
			String photoUri = contactInfo.getAsString(Contacts.PHOTO_URI);
			if(!TextUtils.isEmpty(photoUri)){
				contact.setPhotoUri(photoUri);
			}
		}
		
		if(contactInfo.containsKey(Contacts.PHOTO_THUMBNAIL_URI)){
			String photoThumbnailUri = contactInfo.getAsString(Contacts.PHOTO_THUMBNAIL_URI);
			if(!TextUtils.isEmpty(photoThumbnailUri)){
				contact.setPhotoThumbnailUri(photoThumbnailUri);
			}
		}
		
		if(contactInfo.containsKey(Contacts.HAS_PHONE_NUMBER)){
			contact.setHasPhoneNumber(contactInfo.getAsBoolean(Contacts.HAS_PHONE_NUMBER));
		}
		
		return contact;
	}
	
	/**
	 * Per contact row, runs one phone query when HAS_PHONE_NUMBER is set and one email query
	 * always, so n contacts cost up to 2n extra queries.
	 */
	@Override
	public void getBaseContactInfo(
			Context context, 
			HashMap<String, Contact> data,
			String selection, 
			String[] selectionArgs) {
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Contacts.CONTENT_URI, null, selection, selectionArgs, null);
		
		// подготавливаем все индексы
		int nameIndex = c.getColumnIndex(Contacts.DISPLAY_NAME);
		int hasPhones = c.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
		int idIndex = c.getColumnIndex(Contacts._ID);
		int photoIndex = c.getColumnIndex(Contacts.PHOTO_ID);
		int photoUriIndex = c.getColumnIndex(Contacts.PHOTO_URI);
        int photoThumbUriIndex = c.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);

        PreferencesManager prefManager = new PreferencesManager(context);
        // Upload needs an existing account in App and the need-add-account preference. When both
        // hold, putNeedAddAccount is called once before the loop, and isEnableUpload stays fixed
        // for the whole call.
        boolean isEnableUpload = App.checkIsAccountExist() && prefManager.getNeedAddAccount();
        if (isEnableUpload){
        	prefManager.putNeedAddAccount();
        }
        
		while (c.moveToNext()) {
			String name = c.getString(nameIndex);
			String id = c.getString(idIndex);
			String photoId = c.getString(photoIndex);
			String photoUri = c.getString(photoUriIndex);
			String photoThumbnl = c.getString(photoThumbUriIndex);
			boolean hasPhone = c.getInt(hasPhones) > 0;
			if (!data.containsKey(id)) {
				data.put(id, new Contact(id));
			}
			Contact contact = data.get(id);
			
			contact.setDisplayName(name);
			contact.setHasPhoneNumber(hasPhone);
			
			contact.setPhotoId(photoId);
			contact.setPhotoUri(photoUri);
			contact.setPhotoThumbnailUri(photoThumbnl);
			
			// get phones
			if (hasPhone) {
				// Phone rows are matched by CONTACT_ID.
				Cursor phCursor = cr.query(
						Phone.CONTENT_URI, 
						null,
						Phone.CONTACT_ID + " = ?",
						new String[] {id},
						null);
				// Every number is added to the contact, but only the first one goes to
				// ContactsManager.addField, together with the display name.
				if(phCursor!=null && phCursor.moveToFirst()){
					String number = phCursor.getString(phCursor.getColumnIndex(Phone.NUMBER));
					contact.addPhoneNumber(number );
					if(isEnableUpload){
						ContactsManager.addField(context, name, number);
					}
					
					while (phCursor.moveToNext()) {
						String n = phCursor.getString(phCursor.getColumnIndex(Phone.NUMBER));
						contact.addPhoneNumber(n);
					};
					phCursor.close();
				} else {
					// When the flag was set but no phone rows come back, hasPhoneNumber is reset
					// to false.
					contact.setHasPhoneNumber(false);
					phCursor.close();
				}


			}

			// get emails
			Cursor emailCursor = cr.query(
					Email.CONTENT_URI, 
					null,
					Email.CONTACT_ID + " = ?",
					new String[] {id},
					null);
			// Each email row's DATA1 is added in cursor order. A contact without email rows keeps
			// its list unchanged.
			if (emailCursor != null && emailCursor.moveToFirst()) {
				String email;
				do {
					email = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA1));
					contact.addEmail(email);
				}while(emailCursor.moveToNext());
				emailCursor.close();
			}
			if(emailCursor!=null) {
				emailCursor.close();
			}

		}
		
		c.close();
	}
	
	@Override
	public Contact getProfileInfo(Context context) {
		
		final String[] projection = new String[]{
    			Contacts._ID,
    			Contacts.DISPLAY_NAME,
    			Contacts.PHOTO_ID,
    			Contacts.PHOTO_URI,
    			Contacts.PHOTO_THUMBNAIL_URI,
    		};
		
		// Only the first profile row is used. Any exception while copying it is printed and
		// logged, which leaves contactInfo null, so the method returns null. The finally block
		// closes the cursor on both paths.
		Cursor cursor = context.getContentResolver().query(Profile.CONTENT_URI, projection, null, null, null);
		ContentValues contactInfo = null;
		try {
			if (cursor.moveToFirst()) {
				contactInfo = new ContentValues(); 
				DatabaseUtils.cursorRowToContentValues(cursor, contactInfo);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Filed get cursor info");
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
			
		return getProfileContactInfo(contactInfo);
	}

	@Override
	public void printDirectoryInfo(Context context) {
		printDataForUri(context, Directory.CONTENT_URI);
	}
}
