/*
 * An InputFilter on the key field; Android calls it on each edit with the inserted text in source
 * from start to end.
 */
package com.renratia.sms;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters, digits and dashes of what is typed, the letters upper-cased.
 */
final class LicenseKeyFilter implements InputFilter
{
    private LicenseDialog dialog;

    LicenseKeyFilter(LicenseDialog dialog)
    {
        this.dialog = dialog;
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend)
    {
        StringBuilder kept = new StringBuilder();

        for (int i = start; i < end; i++)
        {
            char c = source.charAt(i);

            if (Character.isLetterOrDigit(c) || c == '-')
            {
                kept.append(Character.toUpperCase(c));
            }
        }

        // Returning null accepts the input as typed; any other value replaces it. Example: typing
        // "a b" returns "AB", while "AB-1" already passes and returns null.
        return kept.toString().contentEquals(source.subSequence(start, end)) ? null : kept;
    }
}
