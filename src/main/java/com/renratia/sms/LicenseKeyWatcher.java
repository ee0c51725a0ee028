/*
 * Attached to the key field, it reformats the text with LicenseDialog.groupKey after each change
 * and runs verifyCode again on the grouped text's bytes.
 */
package com.renratia.sms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Regroups the key as it is typed and shows whether it passes the check.
 */
final class LicenseKeyWatcher implements TextWatcher
{
    private LicenseDialog dialog;
    private EditText field;

    LicenseKeyWatcher(LicenseDialog dialog, EditText field)
    {
        this.dialog = dialog;
        this.field = field;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public final void afterTextChanged(Editable s)
    {
        // setText below fires afterTextChanged again, and the dialog's pending flag makes that
        // nested call return at once instead of recursing.
        if (dialog.pending)
        {
            return;
        }

        dialog.pending = true;
        String grouped = LicenseDialog.groupKey(s.toString());

        // The field is only replaced when grouping changed the text, and setSelection then puts
        // the cursor at the end.
        if (!grouped.equals(s.toString()))
        {
            field.setText(grouped);
            field.setSelection(field.getText().length());
        }

        // getBytes uses the platform default charset, the same call LicenseSubmitListener makes.
        dialog.verifyCode(grouped.getBytes());
        dialog.pending = false;
    }
}
