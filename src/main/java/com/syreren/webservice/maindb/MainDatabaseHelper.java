/*
 * Runs read-only lookups against the MainDB database for dynamic pages and their content items.
 * Each getter calls the inherited getOpenDB() and runs one query, then returns the Cursor still
 * open, so the caller must close it. isDynamicContentTable is different: it closes its own cursor
 * and reduces the result to a Boolean. Pages come from getDynamicPages and each page's items from
 * getDynamicContent in DisplayOrder. Single items are fetched by UUID with getters such as
 * getDynamicButton or getDynamicChoice, with child rows coming from getDynamicChoiceOptions and
 * getDynamicCarouselPages.
 */
package com.syreren.webservice.maindb;

import android.database.Cursor;
import android.database.SQLException;

import com.syreren.webservice.DatabaseHelper;

public class MainDatabaseHelper extends DatabaseHelper {

    /**
     * getDatabaseName reports this name to the DatabaseHelper base class.
     */
    public final static String DATABASE_NAME = "MainDB";

    public MainDatabaseHelper() {
        super();
    }

    public MainDatabaseHelper(final byte[] data) {
        super(data);
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    /**
     * Passing null for the projection and the selection returns every column of every row. With no
     * ORDER BY, rows come back in whatever order SQLite yields.
     */
    public Cursor getDynamicPages() {
        Cursor mCursor = getOpenDB().query(
                "DynPages",
                null, null, null, null, null, null, null);

        return mCursor;
    }

    /**
     * pageId is bound as an argument rather than concatenated into the SQL. The result is sorted
     * ascending by DisplayOrder, and an unknown pageId gives an empty cursor.
     */
    public Cursor getDynamicContent(final String pageId) {
        Cursor mCursor = getOpenDB().query(
                "DynContent",
                null,
                "PageUUID=?",
                new String[] {pageId},
                null,
                null,
                "DisplayOrder",
                null);

        return mCursor;
    }

    /**
     * Returns true when at least one DynContent row for the page has ContentType exactly "Table".
     * Otherwise it returns false, and a query that throws SQLException also gives false.
     */
    public Boolean isDynamicContentTable(final String pageId) {
        Boolean isTable = false;
        Cursor mCursor = null;
        try {
            // The DisplayOrder sort does not change the row count that follows.
            mCursor = getOpenDB().query(
                    "DynContent",
                    null,
                    "PageUUID=? AND ContentType=?",
                    new String[]{pageId, "Table"},
                    null,
                    null,
                    "DisplayOrder",
                    null);

            // getCount makes the cursor run its query, so a failure at that point also falls into
            // the catch block.
            if (mCursor.getCount() > 0) {
                isTable = true;
            }
        } catch (SQLException ex) {
            // Query failure is treated as "not a table"
        } finally {
            // The cursor is closed here even when getCount throws. Exceptions other than
            // SQLException still propagate, but only after the close.
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return isTable;
    }

    /**
     * The cursor starts before the first row, so callers must move it, for example with
     * moveToFirst, before reading columns. An unmatched UUID gives an empty cursor.
     */
    public Cursor getDynamicButton(final String buttonUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynButton",
                null,
                "UUID=?",
                new String[] {buttonUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicImage(final String imageUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynImage",
                null,
                "UUID=?",
                new String[] {imageUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicParagraph(final String paragraphUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynParagraph",
                null,
                "UUID=?",
                new String[] {paragraphUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicPhoneNumber(final String numberUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynPhoneNumber",
                null,
                "UUID=?",
                new String[] {numberUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    /**
     * The table and column names come from DynamicWebLinkTable, so renaming a constant there
     * changes this query as well.
     */
    public Cursor getDynamicWebLink(final String weblinkUUID) {
        Cursor mCursor = getOpenDB().query(
                DynamicWebLinkTable.TABLE_NAME,
                null,
                DynamicWebLinkTable.COLUMN_UUID + "=?",
                new String[] {weblinkUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    /**
     * Returns every service row whose ParentID equals amenityId, in no defined order.
     */
    public Cursor getAmenityServices(final String amenityId) {
        Cursor mCursor = getOpenDB().query(
                "AmenityServices",
                null,
                "ParentID=?",
                new String[] {amenityId},
                null,
                null,
                null,
                null
                );

        return mCursor;
    }

    /**
     * Narrows getAmenityServices to a single service by also matching ID. Both arguments are bound
     * in the same order as the placeholders.
     */
    public Cursor getAmenityService(final String amenityId, final String serviceId) {
        Cursor mCursor = getOpenDB().query(
                "AmenityServices",
                null,
                "ParentID=? AND ID=?",
                new String[] {amenityId, serviceId},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getHelp(final String helpId) {
        Cursor mCursor = getOpenDB().query(
                HelpTable.TABLE_NAME,
                null,
                HelpTable.COLUMN_SYS_ID + "=?",
                new String[] {helpId},
                null,
                null,
                HelpTable.COLUMN_PAGE_NUMBER,
                null
        );

        return mCursor;
    }

    /**
     * Uses DynamicTextFieldTable's constants, so the row can be read with that class's column
     * names and codes.
     */
    public Cursor getDynamicTextField(final String textFieldUUID) {
        Cursor mCursor = getOpenDB().query(
                DynamicTextFieldTable.TABLE_NAME,
                null,
                DynamicTextFieldTable.COLUMN_UUID + "=?",
                new String[] {textFieldUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    /**
     * The returned row's Size and ErrorColor strings can be decoded with
     * DynamicTextAreaTable.getSize and getColor.
     */
    public Cursor getDynamicTextArea(final String textAreaUUID) {
        Cursor mCursor = getOpenDB().query(
                DynamicTextAreaTable.TABLE_NAME,
                null,
                DynamicTextAreaTable.COLUMN_UUID + "=?",
                new String[] {textAreaUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicDateTime(final String dateTimeUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynDateTime",
                null,
                "UUID=?",
                new String[] {dateTimeUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicCheckbox(final String checkboxUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynCheckbox",
                null,
                "UUID=?",
                new String[] {checkboxUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicChoice(final String choiceUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynChoice",
                null,
                "UUID=?",
                new String[] {choiceUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    /**
     * Selects option rows through their ChoiceUUID link rather than their own UUID. With no ORDER
     * BY, option order is not defined.
     */
    public Cursor getDynamicChoiceOptions(final String choiceUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynChoiceOptions",
                null,
                "ChoiceUUID=?",
                new String[] {choiceUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    public Cursor getDynamicCarousel(final String carouselUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynCarousel",
                null,
                "UUID=?",
                new String[] {carouselUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }

    /**
     * Returns every page row linked to the carousel by CarouselUUID. With no ORDER BY, page order
     * is not defined.
     */
    public Cursor getDynamicCarouselPages(final String carouselUUID) {
        Cursor mCursor = getOpenDB().query(
                "DynCarouselPages",
                null,
                "CarouselUUID=?",
                new String[] {carouselUUID},
                null,
                null,
                null,
                null
        );

        return mCursor;
    }
}
