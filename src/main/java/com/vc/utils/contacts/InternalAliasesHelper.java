/*
 * Turns contacts into parallel arrays of aliases and display names, where aliases[i] belongs to
 * the contact named names[i]. Emails become "#mailto:" aliases. Phone numbers are first normalized
 * to E.164 in place by ContactNormalizer, then reduced to digits, '#' and '*' with a leading '+'.
 */
package com.vc.utils.contacts;

import android.text.TextUtils;
import android.util.Pair;

import com.vc.data.contacts.common.Contact;

import java.util.ArrayList;

public class InternalAliasesHelper {
    public static final char PHONE_PREFIX = '+';

    private static final char[] ALLOWED_CHARS = "0123456789#*".toCharArray();

    public static final String EMAIL_PREFIX = "#mailto:";
	private static final boolean HARD_NUMBER_VALIDATION = false;
	private static final int HARD_NUMBER_VALIDATION_MIN_LENGTH = 7;

	/**
     * Create and return aliases from contact list
     */
    public static Pair<String[],String[]> createAliases(ArrayList<Contact> contactsList, String country) {
        // Defaults to keeping duplicate aliases.
        return createAliases(contactsList, country, false);
    }

    /**
     * Example: "+1 (555) 010-0199" keeps only its digits, "15550100199", and the '+' is added back
     * to give "+15550100199". Input with no allowed characters, such as "abc", yields an empty
     * string, which createAliases skips.
     */
    private static String toInternalPhoneNumberFormat(String val) {
        if (TextUtils.isEmpty(val)) {
            throw new IllegalStateException("Empty data number not allowed");
        }
        
        StringBuilder numberBuilder = new StringBuilder();
        
        for (char c : val.toCharArray()) {
        	for (char allowed : ALLOWED_CHARS) {
        		if (c == allowed) {
        			numberBuilder.append(c);
        			break;
        		}
        	}
        }
        
        if (numberBuilder.length() > 0) {
        	numberBuilder.insert(0, PHONE_PREFIX);
        }
        
        return numberBuilder.toString();
    }

    public static Pair<String[],String[]> createAliases(ArrayList<Contact> contactsList, String country, boolean unique) {
        // Normalization changes the passed contacts: each phone list is replaced by its E.164
        // numbers, so numbers that fail to parse are gone for the caller too.
        ContactNormalizer.normalizeOrDropNumbers(contactsList, country);
        
        ArrayList<String> aliasesList = new ArrayList<String>();
        ArrayList<String> namesList = new ArrayList<String>();
        
        String alias;
        
        for (Contact contact : contactsList) {
            String name = contact.getDisplayName();


            // Each contact's emails are added before its numbers, and an empty email aborts the
            // whole call with an exception.
            for (String email : contact.getEmailList()) {
                if (TextUtils.isEmpty(email)) {
                    throw new IllegalStateException("Empty data not allowed");
                }

                alias = EMAIL_PREFIX + email;
                // With unique set, the first contact to claim an alias keeps it and later matches
                // are skipped.
                if (unique && aliasesList.contains(alias)) {
                    continue;
                }

                aliasesList.add(alias);
                namesList.add(name);
            }
            
            for (String number : contact.getPhoneNumberList()) {
            	number = toInternalPhoneNumberFormat(number);
            	
            	if (TextUtils.isEmpty(number) || (unique && aliasesList.contains(number))) {
                    continue;
                }

                aliasesList.add(number);
                namesList.add(name);
            }

        }
        
        String[] aliases = aliasesList.toArray(new String[aliasesList.size()]);
        String[] names = namesList.toArray(new String[namesList.size()]);

        return new Pair<String[],String[]>(aliases, names);
    }
}
