package com.syreren.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * The help pages of the application (ApplicationHelp rows: PageNumber, PageTitle, PageContent),
 * kept in page order.
 */
public class Help {
    private final List<String> titles = new ArrayList<String>();
    private final List<String> contents = new ArrayList<String>();

    public void addPage(String title, String content) {
        titles.add(title);
        contents.add(content);
    }

    public int getPageCount() {
        return titles.size();
    }

    public String getPageTitle(int index) {
        return titles.get(index);
    }

    public String getPageContent(int index) {
        return contents.get(index);
    }
}
