/*
 * Receives AutoComplete suggestions on the UI thread; the array may be null.
 */
package com.fenvario.SmartDial.util;

public interface AutoCompleteListener
{
    void onResponse(String[] result);
}
