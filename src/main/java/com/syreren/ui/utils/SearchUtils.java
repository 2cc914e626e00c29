/*
 * Filters directory items by a case-insensitive substring match on their names and keeps the input
 * order in a new list. A null or empty query returns the input list object itself rather than a
 * copy, so changes to the result affect the caller's list.
 */
package com.syreren.ui.utils;

import com.syreren.model.directory.DirectoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils
{
    static private final String TAG  = "SEARCH_UTILS";

    static public List<DirectoryItem> search(List<DirectoryItem> elements, String strRequest ) {
        List<DirectoryItem> arrListAllElements =  elements;
        List<DirectoryItem> arrListMatchElements = new ArrayList<DirectoryItem>();
        // if string is NULL or empty then return "as is"
        if (strRequest != null && !strRequest.equals("")){
            // add all elements which is satisfied request
            for (DirectoryItem element: arrListAllElements)
                if ( element.getName().toLowerCase().contains(strRequest.toLowerCase()))
                    arrListMatchElements.add(element);
        } else{
            return arrListAllElements;
        }
        return arrListMatchElements;
    }
}
