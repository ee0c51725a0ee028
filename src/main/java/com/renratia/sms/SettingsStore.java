/*
 * Wraps the default SharedPreferences. Getters read each key with its own fallback, while setters
 * stage values on one shared Editor that reaches storage only when commit() is called. The
 * constructor derives a repeatable per-device UUID from two hashed device identifiers, records
 * whether the device has telephony, seeds first-run defaults once, and raises a stored Version
 * below 257 to 257. Setters can be called in any order, but staged values are not saved unless
 * commit() follows.
 */
package com.renratia.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;
import java.util.UUID;

public final class SettingsStore
{
    private SharedPreferences     prefs = null;
    /**
     * Created lazily by the first setter and reused by all of them, so several puts go out
     * together on one commit. After first-run seeding, it already holds that Editor.
     */
    private SharedPreferences.Editor   edit  = null;
    private String                uuid  = null;
    private byte[]                key   = null;
    /**
     * True when the phone type is PHONE_TYPE_NONE; it makes getSMSSendOption ignore the stored
     * preference.
     */
    private boolean               noPhone = false; 
    
    SettingsStore (Context context)
    {        
        try
        {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            
            final String android_id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

            String str1 = android_id;
        
            // Fixed fallback strings here and for the device id keep the UUID repeatable when an
            // identifier is missing or empty.
            if (str1 == null || str1.length() == 0)
            {
               str1 = "libcrypto.so";
            }

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            String str2 = tm.getDeviceId();
        
            if (str2 == null || str2.length() == 0)
            {
               str2 = "com.pm.sms.settings";        // Tablets and other no phone devices
            }
        
            // The most significant bits are h1 (str1's hash) sign-extended to long. The least
            // significant are ((h2 >> 1) ^ h1), widened, plus h2 shifted into the upper 32 bits.
            // Example: h1 = 1 and h2 = 2 give msb 1 and lsb 0 + 0x200000000, i.e.
            // "00000000-0000-0001-0000-000200000000". String.hashCode is fixed by the Java spec,
            // so the same identifiers always give the same UUID.
            UUID deviceUuid = new UUID(str1.hashCode(), ((str2.hashCode() >> 1) ^ str1.hashCode()) + ((long)str2.hashCode() << 32));
            
            uuid = deviceUuid.toString();
            
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
            {
                noPhone = true;            
            }
    
            long createdOn = System.currentTimeMillis();
            
            // CreatedOn marks an initialized store, so defaults are written and committed only
            // when the key is absent, and later runs keep user values.
            if (!prefs.contains("CreatedOn"))
            {
                edit = prefs.edit();
                
                edit.putLong("CreatedOn", createdOn);
                edit.putInt("Version", 257);
                edit.putString("License", "");
                edit.putLong("ActivatedOn", 0);               
                edit.putString("Pin", "");
                edit.putBoolean("PinEnable", false);
                edit.putString("PinTimeout", "5");
                edit.commit();
            }
            
            // A missing Version reads as 257, so only an older stored number triggers the update.
            int version = prefs.getInt("Version", 257);
            
            if (version < 257)
            {
                edit = prefs.edit();
                
                edit.putInt("Version", 257);
                edit.commit();
            }
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.SettingsStore", "SettingsStore exception " + ex.getMessage());            
        }
    }
    
    public void clearKey ()
    {
        if (key != null)
        {
            key = null;
        }
    }
    
    /**
     * Zero means the current time. The value is only staged and is not saved until commit().
     */
    public void setActivatedOn (long value) 
    {
        if (value == 0)
        {
            value = System.currentTimeMillis();
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putLong("ActivatedOn", value);
    }
    
    public void setLicense (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("License", value);
    }
    
    /**
     * Synchronously writes everything staged by setters or seeding; does nothing if no Editor has
     * been created yet.
     */
    public void commit ()
    {
        synchronized (prefs)
        {
            if (edit != null)
            {
                edit.commit();
            }
        }
    }
    
    public void setPin (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("Pin", value);
    }
    
    public String getUuid ()
    {
        return uuid;
    }
    
    public void setESMSPassword (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("eSMSPassword", value);
    }

    /**
     * Returns null while ActivatedOn is 0, the value seeded on first run.
     */
    public Date getActivatedOn ()
    {
        long activation = prefs.getLong("ActivatedOn", 0);
        
        Date ret = null;
        
        if (activation != 0)
        {
            ret = new Date(activation);
        }
        
        return ret;
    }

    public void setESMSAccountStatus (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("eSMSAccountStatus", value);
    }

    public void setESMSAccountCreation (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("eSMSAccountCreation", value);
    }

    public boolean isPinEnabled ()
    {
        return prefs.getBoolean("PinEnable", false);
    }

    public String getPin()
    {
        return prefs.getString("Pin", "");
    }

    public void setESMSPhoneNumber (String value) 
    {
        if (value == null)
        {
            value = "";
        }
        
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putString("eSMSPhoneNumber", value);
    }   
    
    /**
     * Stored as a string. First-run seeding sets "5", "-1" is read only if the key is absent, and
     * a non-numeric value throws NumberFormatException to the caller.
     */
    public int getPinTimeout()
    {
        String stringValue = prefs.getString("PinTimeout", "-1");

        int value = Integer.parseInt(stringValue);

        return value;
    }

    public boolean isNotifyEnabled ()
    {
        return prefs.getBoolean("NotifyEnable", true);
    }

    public boolean isRingtoneEnabled ()
    {
        return prefs.getBoolean("RingtoneEnable", true);
    }

    public String getRingtonePref ()
    {
        return prefs.getString("RingtonePref", "");
    }

    public boolean isLEDEnabled ()
    {
        return prefs.getBoolean("LEDEnable", true);
    }

    public boolean isVibrateEnabled ()
    {
        return prefs.getBoolean("VibrateEnable", true);
    }

    /**
     * Staged only, like the other setters; needs commit() to persist.
     */
    public void clearNotifySent ()
    {
        if (edit == null)
        {
            edit = prefs.edit();
        }
        
        edit.putBoolean("NotifySent", false);        
    }
    
    public boolean isRenraTiaEnabled ()
    {
        return prefs.getBoolean("renraTiaEnable", false);
    }

    public String getESMSUsername ()
    {
        return prefs.getString("eSMSUsername", "");
    }

    public String getESMSPassword ()
    {
        return prefs.getString("eSMSPassword", "");
    }

    public String getESMSAccountStatus ()
    {
        return prefs.getString("eSMSAccountStatus", "");
    }

    public String getESMSAccountCreation ()
    {
        return prefs.getString("eSMSAccountCreation", "");
    }

    public String getESMSPhoneNumber ()
    {
        return prefs.getString("eSMSPhoneNumber", "");        
    }

    /**
     * Same string-to-int parsing as getPinTimeout, giving 0 when the key is absent.
     */
    public int getESMSSyncFrequency ()
    {
        String stringValue = prefs.getString("eSMSSyncFrequency", "0");

        int value = Integer.parseInt(stringValue);

        return value;
    }

    /**
     * Returns the stored option as an int, except on devices with no phone.
     */
    public int getSMSSendOption ()
    {
        if (!noPhone)
        {
            String stringValue = prefs.getString("SMSSendOption", "0");
    
            int value = Integer.parseInt(stringValue);
    
            return value;
        }
        else
        {
            // Devices without telephony always use send option 2
            return 2;
        }
    }

    public boolean isDeleteNativeNonSecure ()
    {
        return prefs.getBoolean("DeleteNativeNonSecure", false);
    }

    public boolean isDeleteNativeSecure ()
    {
        return prefs.getBoolean("DeleteNativeSecure", false);
    }

    public int getDeleteMsgsOlderThan ()
    {
        String stringValue = prefs.getString("DeleteMsgsOlderThan", "0");

        int value = Integer.parseInt(stringValue);

        return value;
    }

    /**
     * Reads the stored send option even when noPhone is set, unlike getSMSSendOption.
     */
    public int getRawSendOption ()
    {
        String stringValue = prefs.getString("SMSSendOption", "0");

        int value = Integer.parseInt(stringValue);

        return value;
    }
}
