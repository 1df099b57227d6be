/*
 * Rewrites search input and phone numbers into the forms the rest of the app compares. RTSP search
 * strings get a "#rtsp:" prefix with their slashes escaped. Phone numbers are parsed with
 * libphonenumber for a region and formatted as E.164, and unparseable ones are dropped or replaced
 * by an empty string. Contact-level methods change the Contact in place, while the string methods
 * return new values.
 */
package com.vc.utils.contacts;

import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.vc.data.contacts.common.Contact;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Provide conversion logic to contacts which updated from device contactbook
 *
 */
public class ContactNormalizer {
	private final static String TAG = "ContactNormalizer";
	private static final boolean PRINT_LOG = false;
	
	private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();
	private static final int MIN_PHONE_NUMBER_LENGTH = 5;

	private static final String RTSP_PREFIX = "#rtsp:";
	private static final String RTSP_PREFIX_CUT = "rtsp:";
	
	private static final String SYMBOL_FOR_REGEX = "/";
	private static final String SYMBOL_FOR_REPLACEMENT = "%2f";
	
	public static String mapSearchInputIfNeed(String searchQuery) {
		
		if (searchQuery.startsWith(RTSP_PREFIX_CUT)) {  // if input like rtsp://...
			searchQuery = searchQuery.replace(RTSP_PREFIX_CUT, RTSP_PREFIX);
		}
		
		if (searchQuery.startsWith(RTSP_PREFIX) && searchQuery.contains(SYMBOL_FOR_REGEX)) {
			// if input like #rtsp://...
			searchQuery = searchQuery.replaceFirst("//", "");
			searchQuery = searchQuery.replaceAll(SYMBOL_FOR_REGEX, SYMBOL_FOR_REPLACEMENT);
		}
		
		return searchQuery;
	}
	
	public static void normalizeOrDropNumber(Contact contact, String country){
		// Phones are cleared, then each number that parses is added back in E.164 form; invalid ones are logged and dropped
		HashSet<String> localPhoneNumberList = new HashSet<String> ();
		localPhoneNumberList.addAll(contact.getPhoneNumberList());
		contact.clearPhones();
		for (String localPhoneNumber : localPhoneNumberList) {
			try {
				contact.addPhoneNumber(PHONE_UTIL.format(PHONE_UTIL.parse(localPhoneNumber, country), PhoneNumberUtil.PhoneNumberFormat.E164));
			} catch (NumberParseException e) {
				Log.e(TAG,"not a number");
			}
		}
	}
	
	public static void normalizeOrDropNumbers(ArrayList<Contact> contacts, String country) {
		for (Contact contact : contacts) {
			normalizeOrDropNumber(contact, country);
		}
	}
	
	public static String normalizeOrDropPhoneNumber(String localPhoneNumber, String country, boolean forceCheckLength) {
		// With forceCheckLength false, inputs of five characters or fewer, such as "112", are
		// returned unchanged without parsing.
		if (!forceCheckLength && localPhoneNumber.length() <= MIN_PHONE_NUMBER_LENGTH) {
			return localPhoneNumber;
		}
		
		try {
			return PHONE_UTIL.format(PHONE_UTIL.parse(localPhoneNumber, country), PhoneNumberUtil.PhoneNumberFormat.E164);
		} catch (NumberParseException e) {
			Log.e(TAG,"not a number");
		}
		
		// An empty string, not null, marks a number that failed to parse.
		return "";
	}
	
	public static String normalizeOrDropPhoneNumber(String localPhoneNumber, String country) {
		return normalizeOrDropPhoneNumber(localPhoneNumber, country, true);
	}
	
	public static String trimCallPrefix(String prefix, String num) {
		// Only a leading prefix is removed, and only then is the rest trimmed; for example, prefix
		// "p" with "p 123" gives "123".
		if (num.startsWith(prefix)) {
			return num.substring(prefix.length()).trim();
		}
		return num;
	}
	
}
