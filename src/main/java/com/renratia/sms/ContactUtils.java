/*
 * Static phone-number and contact helpers. filterNumber cleans numbers, and formatNumber and
 * isMatch build on it, while contacts are read through the contacts provider. A pick flow runs in
 * order: pickContact starts the system picker, then the caller passes the result intent to
 * showNumberPicker, which lists the contact's eligible numbers from getContactPhoneNumbers and
 * hands them to ContactRegisterListener. getDisplayName and getContactLookupUri both resolve an
 * address through PhoneLookup, and reregisterContact sends a registration message and then
 * schedules follow-up work on the shared handler. Most methods catch and log exceptions and return
 * a fallback instead of throwing.
 */
package com.renratia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public final class ContactUtils
{
    /**
     * Created when the class is first loaded, so it posts to the Looper of that thread;
     * reregisterContact uses it to delay postAction.
     */
    static final Handler handler = new Handler();

    /**
     * Strips the number to digits and '+'. On a CDMA network (CDMA, 1xRTT, EVDO or eHRPD) whose
     * country code starts with "31", a leading '+' becomes "011" unless the next digit is 1.
     * Example: "+44 20 7946" gives "+44207946", then "01144207946", while "+1 555" stays "+1555".
     * Any failure is logged and the filtered number comes back unchanged.
     */
    public static String formatNumber (Context context, String number)
    {
        // Keeps '+' so the international-prefix check below can see it. An empty result makes
        // charAt(0) throw, and the catch then returns the empty string as it is.
        String ret = filterNumber(number, true);

        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    
            // The network operator string begins with the three-digit mobile country code; a
            // shorter string throws here and leaves the number as filtered.
            String mcc = tm.getNetworkOperator().substring(0, 3);
            int nettype = tm.getNetworkType();
    
            Log.d("com.renratia.ContactUtils", "formatNumber - mcc=" + mcc + ", networkType=" + nettype);
            
            if (mcc != null)
            {
                if (ret.charAt(0) == '+')
                {
                    if (nettype == TelephonyManager.NETWORK_TYPE_CDMA || nettype == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nettype == TelephonyManager.NETWORK_TYPE_EVDO_0 || nettype == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nettype == TelephonyManager.NETWORK_TYPE_EVDO_B || nettype == TelephonyManager.NETWORK_TYPE_EHRPD)
                    {
                        // Use the 011 international prefix on 31x networks
                        
                        if (mcc.startsWith("31"))
                        {
                            if (ret.charAt(1) != '1')
                            {
                               ret = "011" + ret.substring(1);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "formatNumber exception: " + ex.getMessage());
        }
                    
        return ret;
    }
    
    public static String filterNumber (String original)
    {
        return filterNumber(original, false);
    }
    
    /**
     * Copies only digits, plus '+' when keepPlus is set, into a buffer sized to the input, then
     * builds the result from the first j chars. Example: "+1 (555) 010-9999" gives "15550109999",
     * or "+15550109999" with keepPlus. A null original throws inside the try, so the caller gets
     * null back.
     */
    public static String filterNumber (String original, boolean keepPlus)
    {
        String ret = null;
        
        try
        {
            char[] c = new char[original.length()];
            
            int j = 0;
            
            for (int i = 0; i < original.length(); i++)
            {
                char cc = original.charAt(i);
                boolean use = false;
    
                if ((cc >= '0') && 
                    (cc <= '9'))
                {
                    use = true;
                }
                else if ('+' == cc)
                {
                    if (keepPlus)
                    {
                        use = true;
                    }
                }
                
                if (use)
                {
                    c[j++] = cc;
                }
            }
            
            ret = new String(c, 0, j);
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "filterNumber exception: " + ex.getMessage());
        }
        
        return ret;
    }
    
    /**
     * Resolves a contact URI, such as a picker result, into the numbers worth messaging. Only the
     * first row of the contact query is read, and its _ID selects that contact's rows in the phone
     * data table. The list holds raw Strings and is empty when nothing matches or a query fails.
     */
    public static ArrayList getContactPhoneNumbers (Activity owner, Uri uri) 
    {
        ArrayList candidates = new ArrayList();

        try 
        {
            // Obtain a queryCursor
            Cursor queryCursor = owner.managedQuery(uri, null, null, null, null);
  
            if (queryCursor.moveToFirst()) 
            {
                String id = queryCursor.getString(queryCursor.getColumnIndex(ContactsContract.Contacts._ID));

                Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                
                String where = Phone.CONTACT_ID + "=" + id;

                // managedQuery ties both cursors to the owner activity's lifecycle, which is why
                // neither is closed here.
                Cursor pCur = owner.managedQuery(phoneUri, null, where, null, null);

                while (pCur.moveToNext()) 
                {
                    String number = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                    
                    int numberType = pCur.getInt(pCur.getColumnIndex(Phone.TYPE));
                    
                    // Mobile, pager, work and other numbers are kept; home, work mobile, both fax
                    // types and any unlisted type are dropped.
                    switch (numberType)
                    {
                        case Phone.TYPE_MOBILE:
                            candidates.add(number);
                            break;
                        case Phone.TYPE_HOME:
                            break;
                        case Phone.TYPE_WORK_MOBILE:
                            break;
                        case Phone.TYPE_FAX_WORK:
                            break;
                        case Phone.TYPE_FAX_HOME:
                            break;
                        case Phone.TYPE_PAGER:
                            candidates.add(number);
                            break;
                        case Phone.TYPE_WORK:
                            candidates.add(number);
                            break;
                        case Phone.TYPE_OTHER:
                            candidates.add(number);
                            break;
                        default:
                            break;
                    
                    }
                }
            } 
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "getContactPhoneNumbers exception: " + ex.getMessage());
        }

        return candidates;
    }

    /**
     * Request code 1 identifies this pick in the caller's onActivityResult, whose result intent is
     * then passed to showNumberPicker.
     */
    public static void pickContact (Activity caller)
    {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);

        caller.startActivityForResult(pickContactIntent, 1);
    }
    
    /**
     * Builds the dialog items in the list's order; with an empty list the dialog shows only the
     * title and the cancel button. ContactRegisterListener receives the item array and postAction
     * and handles the tapped item.
     */
    public static void showNumberPicker (Activity caller, Intent pickContactIntent, Runnable postAction)
    {
        final ArrayList arr = getContactPhoneNumbers(caller, pickContactIntent.getData());

        final AlertDialog.Builder builder = new AlertDialog.Builder(caller);

        CharSequence[] number = new CharSequence[arr.size()];

        for (int i = 0; i < arr.size(); i++)
        {
            number[i] = (CharSequence)arr.get(i);
        }
        
        builder.setTitle(caller.getText(R.string.select_number_title));
        builder.setCancelable(true);
        builder.setItems(number, new ContactRegisterListener(caller, number, postAction));
        builder.setNegativeButton(R.string.button_cancel, new CancelOnClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sending mode is applied only when RenraTia is enabled. postAction runs one second later
     * through the shared handler, even when the try block fails.
     */
    public static void reregisterContact (final Activity caller, final Contact contact, final Runnable postAction)
    {
        // The indeterminate dialog is handed to the sender and dismissed here once send returns.
        ProgressDialog dialog = ProgressDialog.show(caller, "", caller.getText(R.string.sms_sending_registration), true);

        try
        {
            SmsSender ssender = new SmsSender(caller.getApplicationContext());
            ssender.setProgressDialog(dialog);

            SettingsStore settings = new SettingsStore(caller);

            if (settings.isRenraTiaEnabled())
            {
                ssender.setSendMode(settings.getSMSSendOption());
            }

            ssender.send(contact.getAddress(), caller.getString(R.string.registration_message));

            dialog.dismiss();
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "reregisterContact exception " + ex.getMessage());            
        }

        // A null postAction schedules nothing.
        if (postAction != null)
        {
            ContactUtils.handler.postDelayed(postAction, 1000);
        }
    }
        
    /**
     * Compares two addresses in rising looseness: exact text, then digits-only forms, then a
     * suffix match when both digit forms are at least 7 long, so a leading country code does not
     * block a match. Example: old "5550109999" and talkTo "+1 (555) 010-9999" strip to
     * "5550109999" and "15550109999". They are not equal, both are at least 7 long, and the second
     * ends with the first, so the result is true. "1234" against "991234" is false because 4 < 7.
     * Null or empty input on either side returns false.
     */
    public static boolean isMatch (String old, String talkTo)
    {
        try
        {
            if (old == null || old.length() == 0)
            {
                return false;
            }
            
            if (talkTo == null || talkTo.length() == 0)
            {
                return false;
            }
    
            String short_talkTo = filterNumber(talkTo, false);
            
            if ((old.equals(talkTo)) ||             // compare current and new directly
                (old.equals(short_talkTo)))         // or stripped new number
            {
                return true;
            }
            
            old = filterNumber(old, false);
            
            if (old.equals(talkTo) ||               // compare old and new stripped
                old.equals(short_talkTo))
            {
                return true;
            }
                
            // The 7-digit floor stops short strings from matching the tail of unrelated numbers.
            if (old.length() >= 7 && short_talkTo.length() >= 7)
            {
                if (old.endsWith(short_talkTo) ||   // old (stripped), is longer fully ends with new (stripped)
                    short_talkTo.endsWith(old))     // new (stripped), is longer and fully ends with old (stripped)
                {
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "isMatch exception: " + ex.getMessage());
        }
        
        return false;
    }
    
    /**
     * Returns the contact's display name for the address, or the address itself when no contact
     * matches or the lookup fails. MessageThreadAdapter relies on that fallback to spot unknown
     * senders.
     */
    public static String getDisplayName (Context context, String address)
    {
        String ret = address;
        
        try
        {
            // Uri.encode escapes characters such as '+', '@' and spaces so the whole address
            // becomes one path segment.
            Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
            
            Cursor result = context.getContentResolver().query(contactUri, null, null, null, null);
            
            if (result.moveToFirst())
            {
                ret = result.getString(result.getColumnIndex(Contacts.DISPLAY_NAME));
            }
            
            result.close();
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "getDisplayName exception: " + ex.getMessage());            
        }
        
        return ret;
    }
    
    /**
     * Treats an address as a phone number when more than four fifths of its characters are digits,
     * '+', '(', ')' or '-'. Example: "(555) 010-9999" has 14 chars, 12 of them matching; 14*4/5 is
     * 11 in integer math and 12 > 11, so the result is true. An email address scores near zero,
     * and an empty string gives 0 > 0, which is false. There is no try, so a null address throws
     * to the caller.
     */
    public static boolean isPhoneNumber (String address)
    {
        boolean ret   = false;
        int     match = 0;
        
        for (int i = 0; i < address.length(); i++)
        {
            char c = address.charAt(i);
            
            if ((c >= '0' && c <= '9') || c == '+' || c == '(' || c == ')' || c == '-')
            {
                match++;
            }
        }
        
        if (match > address.length() * 4 / 5)
        {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Turns the first PhoneLookup match's _ID into a contact URI by appending it to
     * Contacts.CONTENT_URI. Returns null when nothing matches or any step throws.
     */
    public static Uri getContactLookupUri (Context context, String address)
    {
        Uri ret = null;
        
        try
        {
            Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
            
            Cursor result = context.getContentResolver().query(contactUri, null, null, null, null);
            
            if (result.moveToFirst())
            {
                int id = result.getColumnIndex(Contacts._ID);
                
                int x = result.getInt(id);
                
                String lookupString = "" + x;
                
                ret = Uri.withAppendedPath(Contacts.CONTENT_URI, lookupString);
            }
            else
            {
                ret = null;
            }
            
            result.close();
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ContactUtils", "getContactLookupUri exception: " + ex.getMessage());
        }
        
        return ret;
    }
}
