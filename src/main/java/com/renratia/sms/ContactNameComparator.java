/*
 * Orders Contact objects by name with String.compareTo, so the order is case-sensitive. Both
 * arguments must be Contact instances with non-null names.
 */
package com.renratia.sms;

import java.util.Comparator;

final class ContactNameComparator implements Comparator
{
    private ContactScreen screen;
    
    ContactNameComparator(ContactScreen contactScreen)
    {
        screen = contactScreen;
    }
    
    @SuppressWarnings("unchecked")
    public final int compare(Object arg0, Object arg1)
    {
        Contact one = (Contact) arg0;
        Contact two = (Contact) arg1;
        
        return one.getName().compareTo(two.getName());
    }  
}
