/*
 * Page reading runs in two passes: readPages first collects the page rows, then walks each page's
 * DynContent rows in DisplayOrder and hands each to readElement. readElement asks createElement
 * for a per-type reader and then stamps the row's uuid, order and style on the result. Carousels
 * and page lists recurse, carousels back into readPages for each of their pages and page lists
 * into readElement for each listed page's content, carrying the withTables choice down. Table
 * pages are read cell by cell: getDynamicTableRows, then getDynamicTableRowCols for a row, then
 * getDynamicTableContentItem for a cell. The str, num, dbl and flag helpers look columns up by
 * name, so readers work against files whose tables have fewer columns.
 */
package com.syreren.webservice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.syreren.lang.DataType;
import com.syreren.lang.GraphicsImage;
import com.syreren.lang.Metadata;
import com.syreren.model.PreCaching;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicButtonFrameTarget;
import com.syreren.model.dyncontent.DynamicCarousel;
import com.syreren.model.dyncontent.DynamicCarouselPage;
import com.syreren.model.dyncontent.DynamicCheckbox;
import com.syreren.model.dyncontent.DynamicChoice;
import com.syreren.model.dyncontent.DynamicChoiceOption;
import com.syreren.model.dyncontent.DynamicColumn;
import com.syreren.model.dyncontent.DynamicDateTime;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.DynamicFrameset;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.DynamicGalleryImage;
import com.syreren.model.dyncontent.DynamicGoogleMap;
import com.syreren.model.dyncontent.DynamicGoogleMapPOI;
import com.syreren.model.dyncontent.DynamicISImage;
import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.model.dyncontent.DynamicImageStrip;
import com.syreren.model.dyncontent.DynamicListContent;
import com.syreren.model.dyncontent.DynamicMenu;
import com.syreren.model.dyncontent.DynamicMovie;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicPageList;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.model.dyncontent.DynamicPhoneNumber;
import com.syreren.model.dyncontent.DynamicRow;
import com.syreren.model.dyncontent.DynamicSpace;
import com.syreren.model.dyncontent.DynamicSuperSearch;
import com.syreren.model.dyncontent.DynamicTable;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.model.dyncontent.DynamicTextArea;
import com.syreren.model.dyncontent.DynamicTextField;
import com.syreren.model.dyncontent.DynamicThirdPartyAPI;
import com.syreren.model.dyncontent.DynamicUserLogin;
import com.syreren.model.dyncontent.DynamicWeather;
import com.syreren.model.dyncontent.DynamicWeb;
import com.syreren.model.dyncontent.DynamicWebLink;
import com.syreren.model.dyncontent.DynamicZipcodeForm;
import com.syreren.model.dyncontent.Property;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.model.dyncontent.Redirect;
import com.syreren.webservice.maindb.DynamicChoiceTable;
import com.syreren.webservice.maindb.DynamicContentTable.ContentTypes;
import com.syreren.webservice.maindb.DynamicDateTimeTable;
import com.syreren.webservice.maindb.DynamicPagesTable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static readers of the downloaded SQLite files (application, property and authentication details,
 * graphics): they turn the DynPages, DynContent and Dyn* element tables into dynamic pages and
 * elements, and read metadata, the property list, pre-caching entries, frames, galleries, tables
 * and tray menus. A content row names its element by ContentType and ContentUUID; the element's
 * uuid is that ContentUUID. Columns a file lacks read as empty, and an element whose table is
 * missing is left out. Colours of pages and images are "r,g,b[,a]" with values from 0.0 to 1.0,
 * those of content rows "#RRGGBB". The caller opens and closes the database.
 */
public final class TC2DBUtils {
    private static final String TAG = "TC2DBUtils";

    /**
     * No instances: every reader is static and takes the open database from its caller.
     */
    private TC2DBUtils() {
    }

    // ---- pages ----

    /**
     * Every page with its elements; table content is left out.
     */
    public static ArrayList<DynamicPage> getFilledDynamicPages(SQLiteDatabase db) {
        // A null page uuid makes readPages read every DynPages row; false drops table-type rows
        // before createElement is reached.
        return readPages(db, null, false);
    }

    /**
     * Every page with its elements, table content included as DynamicTable elements whose uuid is
     * the table's.
     */
    public static ArrayList<DynamicPage> getFilledDynamicTablePages(SQLiteDatabase db) {
        // With true, table rows become DynamicTable elements with only their content type set, and
        // readElement gives them the content row's uuid; their cells are read later through the
        // table methods below.
        return readPages(db, null, true);
    }

    /**
     * True when some page holds table content.
     */
    public static boolean checkDynamicPagesForTableExistance(SQLiteDatabase db) {
        // Counts table-type DynContent rows over all pages, so one such row anywhere makes this
        // true.
        return count(db, "DynContent", "ContentType=?", ContentTypes.TABLE) > 0;
    }

    /**
     * True when the page holds table content.
     */
    public static boolean isDynamicContentTable(SQLiteDatabase db, String pageUuid) {
        // The same count narrowed to one page; an unknown page uuid gives 0 and so false.
        return count(db, "DynContent", "PageUUID=? AND ContentType=?", pageUuid, ContentTypes.TABLE) > 0;
    }

    /**
     * Reads one page by its UUID, or all pages when pageUuid is null, and fills each with its
     * elements. The page cursor is closed before any content is read, so the content queries,
     * which can come back into this method for carousel pages, never run while it is open.
     */
    private static ArrayList<DynamicPage> readPages(SQLiteDatabase db, String pageUuid, boolean withTables) {
        ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>();
        // A single page is looked up on the UUID column; an unknown uuid gives an empty list,
        // which readCarousel checks.
        Cursor c = pageUuid == null ? db.query(DynamicPagesTable.TABLE_NAME, null, null, null, null, null, null)
                : query(db, DynamicPagesTable.TABLE_NAME, "UUID", pageUuid);
        try {
            while (c.moveToNext()) {
                DynamicPage page = new DynamicPage();
                page.setPuuid(str(c, DynamicPagesTable.COLUMN_UUID));
                page.setPageTitle(str(c, DynamicPagesTable.COLUMN_PAGE_TITLE));
                page.setPageLayout(str(c, DynamicPagesTable.COLUMN_PAGE_LAYOUT));
                page.setButtonLayout(str(c, DynamicPagesTable.COLUMN_BUTTON_LAYOUT));
                // flag compares the stored integer with DynamicPagesTable.TRUE, so a missing or
                // NULL column reads as false.
                page.setLobby(flag(c, DynamicPagesTable.COLUMN_IS_LOBBY));
                page.setLanguage(str(c, DynamicPagesTable.COLUMN_LANGUAGE));
                // Page colours are parsed by color into an ARGB int, 0 when the text is empty or
                // malformed.
                page.setBackgroundColor(color(c, DynamicPagesTable.COLUMN_BACKGROUND_COLOR));
                page.setBackgroundURL(str(c, DynamicPagesTable.COLUMN_BACKGROUND_IMAGE));
                // num turns a missing column or a NULL into 0, so layout, spacing and column mode
                // default to 0.
                page.setBackgroundImageLayout(num(c, DynamicPagesTable.COLUMN_BACKGROUND_INAGE_LAYOUT));
                page.setReturnableForSearch(flag(c, DynamicPagesTable.COLUMN_RETURNABLE_FOR_SEARCH));
                page.setModal(flag(c, DynamicPagesTable.COLUMN_IS_MODAL));
                page.setHelp(flag(c, DynamicPagesTable.COLUMN_HAS_HELP));
                page.setHome(flag(c, DynamicPagesTable.COLUMN_HAS_HOME));
                page.setNavbar(flag(c, DynamicPagesTable.COLUMN_HAS_NAVBAR));
                page.setSettings(flag(c, DynamicPagesTable.COLUMN_HAS_SETTINGS));
                page.setToolbar(flag(c, DynamicPagesTable.COLUMN_HAS_TOOLBAR));
                page.setErrorMessage(str(c, DynamicPagesTable.COLUMN_ERROR_MESSAGE));
                page.setSuccessMessage(str(c, DynamicPagesTable.COLUMN_SUCCESS_MESSAGE));
                page.setContentSpacing(num(c, DynamicPagesTable.COLUMN_CONTENT_SPACING));
                page.setInset(str(c, DynamicPagesTable.COLUMN_PAGE_INSETS));
                page.setColumnMode(num(c, DynamicPagesTable.COLUMN_COLUMN_MODE));
                page.setColumnWidths(str(c, DynamicPagesTable.COLUMN_COLUMN_WIDTHS));
                pages.add(page);
            }
        } finally {
            c.close();
        }
        // Content is read only after all page rows are collected, one DynContent query per page,
        // ordered by DisplayOrder so that addElement receives elements in display order.
        for (DynamicPage page : pages) {
            Cursor content = db.query("DynContent", null, "PageUUID=?", new String[] {page.getPuuid()},
                    null, null, "DisplayOrder");
            try {
                while (content.moveToNext()) {
                    String type = str(content, "ContentType");
                    // A background-image row is not added as an element: it replaces the page's
                    // background URL with that image's URL, and only when its DynImage row exists;
                    // with several such rows the last one in DisplayOrder wins.
                    if (ContentTypes.BACKGROUND_IMAGE.equals(type)) {
                        DynamicImage image = readImage(db, contentUuid(content));
                        if (image != null) {
                            page.setBackgroundURL(image.getImageUrl());
                        }
                        continue;
                    }
                    // Table rows are dropped here when tables are not wanted, before readElement
                    // would query anything for them.
                    DynamicElement element = ContentTypes.TABLE.equals(type) && !withTables ? null
                            : readElement(db, content, type, withTables);
                    if (element != null) {
                        page.addElement(element);
                    }
                }
            } finally {
                content.close();
            }
        }
        return pages;
    }

    /**
     * Falls back to the row's own UUID column when ContentUUID is absent, null or empty, so rows
     * that hold their element uuid in UUID still resolve.
     */
    private static String contentUuid(Cursor c) {
        String uuid = str(c, "ContentUUID");
        return uuid == null || uuid.length() == 0 ? str(c, "UUID") : uuid;
    }

    /**
     * The element a content row (of DynContent, DynTableItems or DynPageListContent) stands for,
     * with the row's place and style, or null when the type has no element or its row is missing.
     */
    private static DynamicElement readElement(SQLiteDatabase db, Cursor row, String type, boolean withTables) {
        String uuid = contentUuid(row);
        DynamicElement element;
        // A SQLiteException from createElement, as when the element's Dyn* table is not in this
        // file, is logged and turns the row into null, so the rest of the page is still read.
        try {
            element = createElement(db, type, uuid, row, withTables);
        } catch (SQLiteException e) {
            Log.w(TAG, "No " + type + " " + uuid + ": " + e.getMessage());
            return null;
        }
        // Place and style come from the content row, not from the element's table. TextColor and
        // BackgroundColor are kept as the row's text, unlike page colours, which go through color.
        // The uuid set here is the content uuid even when a reader set one itself.
        if (element != null) {
            element.setUuid(uuid);
            element.setPageUuid(str(row, "PageUUID"));
            element.setDisplayOrder(num(row, "DisplayOrder"));
            element.setFont(str(row, "Font"));
            element.setTextColor(str(row, "TextColor"));
            element.setBackgroundColor(str(row, "BackgroundColor"));
            element.setAlignment(num(row, "Alignment"));
            element.setImageScale(num(row, "ImageScale"));
        }
        return element;
    }

    /**
     * Dispatches on the content type with exact string matches; a null or unknown type yields
     * null, which callers drop. Each branch that reads a Dyn* table returns null when no row has
     * the uuid and closes its cursor in finally, whether it returns or throws. Login, weather and
     * super search elements carry no table data and come back bare.
     */
    private static DynamicElement createElement(SQLiteDatabase db, String type, String uuid, Cursor row,
                                                boolean withTables) {
        if (type == null) {
            return null;
        }
        // Radio buttons are stored in DynButton like plain buttons; only buttonGroup tells them
        // apart.
        if (type.equals(ContentTypes.BUTTON) || type.equals(ContentTypes.RADIO_BUTTON)) {
            return readButton(db, uuid);
        } else if (type.equals(ContentTypes.IMAGE)) {
            return readImage(db, uuid);
        } else if (type.equals(ContentTypes.PARAGRAPH)) {
            return readParagraph(db, uuid);
        } else if (type.equals(ContentTypes.PHONE_NUMBER)) {
            Cursor c = query(db, "DynPhoneNumber", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicPhoneNumber e = new DynamicPhoneNumber();
                e.setText(str(c, "DisplayText"));
                e.setPhoneNumber(str(c, "PhoneNumber"));
                e.setImageUrl(str(c, "ImageURL"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.WEB_LINK)) {
            Cursor c = query(db, "DynWebLink", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicWebLink e = new DynamicWebLink();
                e.setText(str(c, "DisplayText"));
                e.setUrl(str(c, "URL"));
                e.setImageUrl(str(c, "ImageURL"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.WEB_VIEW)) {
            Cursor c = query(db, "DynWebView", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicWeb e = new DynamicWeb();
                e.setUrl(str(c, "URL"));
                e.setWidth(num(c, "Width"));
                e.setHeight(num(c, "Height"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.SPACE)) {
            Cursor c = query(db, "DynSpace", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicSpace e = new DynamicSpace();
                // The single Size text column is split by size into width and height; text it
                // cannot read gives 0 for both.
                int[] size = size(str(c, "Size"));
                e.setWidth(size[0]);
                e.setHeight(size[1]);
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.TEXT_FIELD) || type.equals(ContentTypes.TEXT_AREA)) {
            // Both entry kinds share readTextEntry; the boolean picks the table and the subclass
            // to build.
            return readTextEntry(db, type.equals(ContentTypes.TEXT_FIELD), uuid);
        } else if (type.equals(ContentTypes.DATE_TIME)) {
            return readDateTime(db, uuid);
        } else if (type.equals(ContentTypes.CHECKBOX)) {
            Cursor c = query(db, "DynCheckbox", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicCheckbox e = new DynamicCheckbox();
                e.setDisplayText(str(c, "DisplayText"));
                e.setDefaultState(flag(c, "DefaultState"));
                e.setMandatory(flag(c, "Mandatory"));
                e.setErrorColor(color(c, "ErrorColor"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.CHOICE)) {
            return readChoice(db, uuid);
        } else if (type.equals(ContentTypes.CAROUSEL)) {
            return readCarousel(db, uuid, withTables);
        } else if (type.equals(ContentTypes.GALLERY)) {
            return getDynamicGallery(db, uuid);
        } else if (type.equals(ContentTypes.IMAGE_STRIP)) {
            return readImageStrip(db, uuid);
        } else if (type.equals(ContentTypes.GOOGLE_MAP)) {
            return readGoogleMap(db, uuid);
        } else if (type.equals(ContentTypes.MOVIE)) {
            Cursor c = query(db, "DynMovie", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicMovie e = new DynamicMovie();
                e.setUrl(str(c, "MovieURL"));
                // Movie sizes are read as doubles, unlike image and button sizes, which num reads
                // as ints.
                e.setWidth(dbl(c, "Width"));
                e.setHeight(dbl(c, "Height"));
                e.setBytesize(num(c, "Bytesize"));
                e.setShowControls(flag(c, "ShowControls"));
                e.setAutoPlay(flag(c, "ShouldAutoPlay"));
                e.setRepeat(flag(c, "ShouldRepeat"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.FRAMESET)) {
            return readFrameset(db, uuid);
        } else if (type.equals(ContentTypes.PAGE_LIST)) {
            return readPageList(db, uuid, withTables);
        } else if (type.equals(ContentTypes.THIRD_PARTY_API)) {
            Cursor c = query(db, "DynThirdPartyAPI", "UUID", uuid);
            try {
                if (!c.moveToFirst()) return null;
                DynamicThirdPartyAPI e = new DynamicThirdPartyAPI();
                e.setType(str(c, "Type"));
                e.setIdentifier(str(c, "Identifier"));
                e.setPageSize(num(c, "PageSize"));
                return e;
            } finally {
                c.close();
            }
        } else if (type.equals(ContentTypes.PROPERTY_LIST)) {
            // A property-list element is the whole PropertyList table and does not depend on the
            // row's uuid.
            return getPropertyList(db);
        } else if (type.equals(ContentTypes.REDIRECT)) {
            Redirect e = new Redirect();
            // The redirect target is looked up in the property list by the content uuid. When no
            // property matches, a Property is still built with that uuid as PropertyUUID, null
            // text, 0 coordinates and false flags, so the target uuid is not lost.
            Property property = getPropertyList(db).get(uuid);
            e.setProperty(property != null ? property : new Property(null, uuid, null, null, null, null,
                    null, 0, 0, null, null, false, false, false));
            return e;
        } else if (type.equals(ContentTypes.USER_LOGIN) || type.equals(ContentTypes.LOGIN_FORM)) {
            return new DynamicUserLogin();
        } else if (type.equals(ContentTypes.ZIPCODE_FORM)) {
            DynamicZipcodeForm e = new DynamicZipcodeForm();
            // The zipcode form's link is the content uuid itself; no table is read.
            e.setLinkUuid(uuid);
            return e;
        } else if (type.equals(ContentTypes.WEATHER)) {
            return new DynamicWeather();
        } else if (type.equals(ContentTypes.SUPER_SEARCH)) {
            return new DynamicSuperSearch();
        } else if (type.equals(ContentTypes.TABLE) && withTables) {
            DynamicTable e = new DynamicTable();
            e.setContentType(type);
            return e;
        }
        return null;
    }

    /**
     * Reads a DynButton row by uuid and adds its radio group; the button cursor stays open while
     * buttonGroup runs its own queries.
     */
    private static DynamicButton readButton(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynButton", "UUID", uuid);
        try {
            if (!c.moveToFirst()) return null;
            DynamicButton e = new DynamicButton();
            e.setDisplayText(str(c, "DisplayText"));
            e.setType(num(c, "Type"));
            e.setArg1(str(c, "AuxID1"));
            e.setArg2(str(c, "AuxID2"));
            e.setLinkUUID(str(c, "LinkUUID"));
            e.setImageUrl(str(c, "ImageURL"));
            e.setSelectedImageUrl(str(c, "SelectedImageURL"));
            e.setBytesize(num(c, "Bytesize"));
            e.setWidth(num(c, "Width"));
            e.setHeight(num(c, "Height"));
            e.setTextAlignment(num(c, "TextAlignment"));
            e.setGroup(buttonGroup(db, uuid));
            return e;
        } finally {
            c.close();
        }
    }

    /**
     * The radio group of a button (DynRadioButtonGroups), or null.
     */
    private static String buttonGroup(SQLiteDatabase db, String uuid) {
        // The group table is optional: checking sqlite_master first lets a file without
        // DynRadioButtonGroups give null, instead of a SQLiteException that would make readElement
        // drop the whole button.
        if (count(db, "sqlite_master", "type='table' AND name=?", "DynRadioButtonGroups") == 0) {
            return null;
        }
        Cursor c = query(db, "DynRadioButtonGroups", "ButtonUUID", uuid);
        try {
            // When a button is listed in several groups, only the first returned row counts.
            return c.moveToFirst() ? str(c, "GroupID") : null;
        } finally {
            c.close();
        }
    }

    private static DynamicImage readImage(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynImage", "UUID", uuid);
        try {
            if (!c.moveToFirst()) return null;
            DynamicImage e = new DynamicImage();
            e.setDisplayText(str(c, "DisplayText"));
            e.setImageUrl(str(c, "ImageURL"));
            e.setWidth(num(c, "Width"));
            e.setHeight(num(c, "Height"));
            e.setBytesize(num(c, "Bytesize"));
            e.setLayout(num(c, "Layout"));
            return e;
        } finally {
            c.close();
        }
    }

    private static DynamicParagraph readParagraph(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynParagraph", "UUID", uuid);
        try {
            if (!c.moveToFirst()) return null;
            DynamicParagraph e = new DynamicParagraph(str(c, "DisplayText"));
            e.setTextAlignment(num(c, "TextAlignment"));
            String padding = str(c, "Padding");
            // A missing or empty Padding becomes "0,0,0,0", so the paragraph always carries a
            // four-part padding string.
            e.setPadding(padding == null || padding.length() == 0 ? "0,0,0,0" : padding);
            return e;
        } finally {
            c.close();
        }
    }

    /**
     * The field variant reads a lower-case type column and a single Width, the area variant a
     * "width,height" Size. Everything after the branch is common to both tables.
     */
    private static DynamicTextArea readTextEntry(SQLiteDatabase db, boolean field, String uuid) {
        Cursor c = query(db, field ? "DynTextField" : "DynTextArea", "UUID", uuid);
        try {
            if (!c.moveToFirst()) return null;
            DynamicTextArea e;
            if (field) {
                DynamicTextField f = new DynamicTextField();
                f.setType(num(c, "type"));
                f.setWidth(num(c, "Width"));
                e = f;
            } else {
                e = new DynamicTextArea();
                int[] size = size(str(c, "Size"));
                e.setWidth(size[0]);
                e.setHeight(size[1]);
            }
            e.setMaxLength(num(c, "MaxLength"));
            e.setMinLength(num(c, "MinLength"));
            e.setPrompt(str(c, "Prompt"));
            e.setPrefill(flag(c, "Prefill"));
            e.setPrefillTag(DynamicTextArea.PrefillTag.fromTag(str(c, "PrefillTag")));
            e.setMandatory(flag(c, "Mandatory"));
            e.setErrorColor(color(c, "ErrorColor"));
            return e;
        } finally {
            c.close();
        }
    }

    private static DynamicDateTime readDateTime(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynDateTime", "UUID", uuid);
        try {
            if (!c.moveToFirst()) return null;
            DynamicDateTime e = new DynamicDateTime();
            int type = num(c, "Type");
            // Type codes map onto the model's enum; any code other than TIME or DATE_TIME,
            // including 0 from a missing column, becomes DATE.
            e.setType(type == DynamicDateTimeTable.Type.TIME ? DynamicDateTime.Type.TIME
                    : type == DynamicDateTimeTable.Type.DATE_TIME ? DynamicDateTime.Type.DATE_TIME
                    : DynamicDateTime.Type.DATE);
            e.setDisplayText(str(c, "DisplayText"));
            e.setMinuteInterval(num(c, "MinuteInterval"));
            // The raw type code, not the enum, is passed on to date parsing.
            e.setDefaultDate(date(str(c, "DefaultDate"), type));
            e.setMinimumDate(date(str(c, "MinimumDate"), type));
            e.setMaximumDate(date(str(c, "MaximumDate"), type));
            e.setMandatory(flag(c, "Mandatory"));
            e.setErrorColor(color(c, "ErrorColor"));
            return e;
        } finally {
            c.close();
        }
    }

    /** A date of DynDateTime in milliseconds; -1, as the date picker reads it, when there is none. */
    private static long date(String value, int type) {
        // -1 stands for no date: for empty text, and also for text that getDate fails to parse or
        // rejects with an IllegalArgumentException.
        if (value == null || value.length() == 0) {
            return -1;
        }
        try {
            return DynamicDateTimeTable.getDate(value, type);
        } catch (ParseException e) {
            return -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * Two steps: the DynChoice row with size, default and error colour, then its options from
     * DynChoiceOptions. The options come in table order, as that query has no ORDER BY. A choice
     * whose uuid has no option rows comes back with no options added.
     */
    private static DynamicChoice readChoice(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynChoice", "UUID", uuid);
        DynamicChoice e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicChoice();
            int[] size = size(str(c, "Size"));
            e.setWidth(size[0]);
            e.setHeight(size[1]);
            e.setMandatory(flag(c, "Mandatory"));
            e.setDefaultOptionUuid(str(c, "DefaultOption"));
            e.setErrorColor(color(c, "ErrorColor"));
        } finally {
            c.close();
        }
        // The cursor variable is reused only after the first cursor was closed in finally.
        c = query(db, "DynChoiceOptions", "ChoiceUUID", uuid);
        try {
            while (c.moveToNext()) {
                DynamicChoiceOption option = new DynamicChoiceOption();
                option.setUuid(str(c, "OptionUUID"));
                option.setText(str(c, "Text"));
                e.addOption(option);
            }
        } finally {
            c.close();
        }
        return e;
    }

    /**
     * Each DynCarouselPages row, in DisplayOrder, is read as a full page through readPages, so a
     * carousel page has its own elements, nested carousels included. A listed page uuid with no
     * DynPages row is skipped rather than added empty.
     */
    private static DynamicCarousel readCarousel(SQLiteDatabase db, String uuid, boolean withTables) {
        Cursor c = query(db, "DynCarousel", "UUID", uuid);
        DynamicCarousel e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicCarousel();
            e.setWidth(num(c, "Width"));
            e.setHeight(num(c, "Height"));
            e.setInsets(str(c, "Insets"));
            e.setTimePeriod(num(c, "TimePeriod"));
            e.setBackgroundImage(str(c, "BackgroundImage"));
            // Scaling is stored as a double and narrowed to float for the model.
            e.setScaling((float) dbl(c, "Scaling"));
        } finally {
            c.close();
        }
        List<DynamicCarouselPage> pages = new ArrayList<DynamicCarouselPage>();
        c = db.query("DynCarouselPages", null, "CarouselUUID=?", new String[] {uuid}, null, null, "DisplayOrder");
        try {
            while (c.moveToNext()) {
                List<DynamicPage> page = readPages(db, str(c, "PageUUID"), withTables);
                if (!page.isEmpty()) {
                    pages.add(new DynamicCarouselPage(page.get(0), num(c, "DisplayOrder")));
                }
            }
        } finally {
            c.close();
        }
        e.setPages(pages);
        return e;
    }

    /**
     * Public so a gallery can also be read directly by uuid. It sets its uuid itself, which is
     * what a direct caller gets, since otherwise only readElement stamps uuids.
     */
    public static DynamicGallery getDynamicGallery(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynGallery", "UUID", uuid);
        DynamicGallery e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicGallery();
            e.setUuid(uuid);
            e.setWidth(dbl(c, "Width"));
            e.setHeight(dbl(c, "Height"));
            // ImageCount is taken as stored, not from the number of image rows read below.
            e.setImageCount(num(c, "ImageCount"));
            e.setThumbStripWidth(dbl(c, "ThumbStripWidth"));
            e.setInitialMode(num(c, "InitialMode"));
        } finally {
            c.close();
        }
        List<DynamicGalleryImage> images = new ArrayList<DynamicGalleryImage>();
        // Gallery images are the DynGalleryImages rows sharing the gallery's UUID, ordered by
        // ImageNumber.
        c = db.query("DynGalleryImages", null, "UUID=?", new String[] {uuid}, null, null, "ImageNumber");
        try {
            while (c.moveToNext()) {
                DynamicGalleryImage image = new DynamicGalleryImage();
                image.setImageNumber(num(c, "ImageNumber"));
                image.setImageUrl(str(c, "ImageURL"));
                image.setTitle(str(c, "Title"));
                image.setCaption(str(c, "Caption"));
                images.add(image);
            }
        } finally {
            c.close();
        }
        e.setImageList(images);
        return e;
    }

    /**
     * Strip images are matched by ImageStripUUID and ordered by ImageNumber; each keeps its own
     * UUID column, which gallery images do not read.
     */
    private static DynamicImageStrip readImageStrip(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynImageStrip", "UUID", uuid);
        DynamicImageStrip e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicImageStrip();
            e.setWidth(dbl(c, "Width"));
            e.setHeight(dbl(c, "Height"));
            e.setOrientation(num(c, "Orientation"));
            e.setSelectionGesture(num(c, "SelectionGesture"));
            e.setTransition(num(c, "Transition"));
            e.setFullScreen(flag(c, "FullScreen"));
        } finally {
            c.close();
        }
        List<DynamicISImage> images = new ArrayList<DynamicISImage>();
        c = db.query("DynImageStripImages", null, "ImageStripUUID=?", new String[] {uuid}, null, null, "ImageNumber");
        try {
            while (c.moveToNext()) {
                DynamicISImage image = new DynamicISImage();
                image.setUuid(str(c, "UUID"));
                image.setImageNumber(num(c, "ImageNumber"));
                image.setImageUrl(str(c, "ImageURL"));
                image.setThumbImageUrl(str(c, "ThumbnailImageURL"));
                images.add(image);
            }
        } finally {
            c.close();
        }
        e.setImageList(images);
        return e;
    }

    private static DynamicGoogleMap readGoogleMap(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynGoogleMap", "UUID", uuid);
        DynamicGoogleMap e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicGoogleMap();
            e.setCenterLatitude(dbl(c, "CenterLatitude"));
            e.setCenterLongitude(dbl(c, "CenterLongitude"));
            e.setSpanWidth(dbl(c, "SpanWidth"));
            e.setSpanHeight(dbl(c, "SpanHeight"));
            e.setWidth(dbl(c, "Width"));
            e.setHeight(dbl(c, "Height"));
        } finally {
            c.close();
        }
        List<DynamicGoogleMapPOI> pois = new ArrayList<DynamicGoogleMapPOI>();
        // Points of interest share the map's UUID in DynGoogleMapPOIs and come in table order.
        c = query(db, "DynGoogleMapPOIs", "UUID", uuid);
        try {
            while (c.moveToNext()) {
                DynamicGoogleMapPOI poi = new DynamicGoogleMapPOI();
                poi.setLatitude(dbl(c, "Latitude"));
                poi.setLongitude(dbl(c, "Longitude"));
                poi.setTitle(str(c, "Title"));
                poi.setSubtitle(str(c, "Subtitle"));
                poi.setIcon(str(c, "Icon"));
                pois.add(poi);
            }
        } finally {
            c.close();
        }
        e.setPOIList(pois);
        return e;
    }

    private static DynamicFrameset readFrameset(SQLiteDatabase db, String uuid) {
        Cursor c = query(db, "DynFrameset", "UUID", uuid);
        DynamicFrameset e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicFrameset();
            e.setOrientation(num(c, "Orientation"));
        } finally {
            c.close();
        }
        List<DynamicFrame> frames = new ArrayList<DynamicFrame>();
        // Frames are the DynFrames rows naming this frameset, in table order, mapped by frame
        // exactly as getDynamicFrameByUuid maps a single frame.
        c = query(db, "DynFrames", "FramesetUUID", uuid);
        try {
            while (c.moveToNext()) {
                frames.add(frame(c));
            }
        } finally {
            c.close();
        }
        e.setFrames(frames);
        return e;
    }

    /**
     * Maps the cursor's current row only; the caller moves and closes the cursor.
     */
    private static DynamicFrame frame(Cursor c) {
        DynamicFrame frame = new DynamicFrame();
        frame.setUuid(str(c, "UUID"));
        frame.setPageUuid(str(c, "PageUUID"));
        frame.setFrameName(str(c, "FrameName"));
        frame.setFramesetUuid(str(c, "FramesetUUID"));
        frame.setSize(dbl(c, "Size"));
        frame.setTransition(num(c, "Transition"));
        frame.setTransitionTime(dbl(c, "TransitionTime"));
        return frame;
    }

    /**
     * Each DynPageListPages row becomes one list item: its page uuid and thumbnail, plus the
     * elements of that page's DynPageListContent rows. readElement treats those rows like
     * DynContent rows, so contentUuid and the style columns apply. Items and their content both
     * come in table order, as neither query sorts.
     */
    private static DynamicPageList readPageList(SQLiteDatabase db, String uuid, boolean withTables) {
        Cursor c = query(db, "DynPageList", "UUID", uuid);
        DynamicPageList e;
        try {
            if (!c.moveToFirst()) return null;
            e = new DynamicPageList();
            e.setLayout(str(c, "Layout"));
            e.setStartIndex(num(c, "StartIndex"));
            e.setNumRows(num(c, "NumRows"));
            e.setRowHeight(num(c, "RowHeight"));
            e.setWidth(dbl(c, "Width"));
            e.setHeight(dbl(c, "Height"));
            e.setTotalResults(num(c, "TotalResults"));
            e.setFormXml(str(c, "FormXML"));
            e.setDisplayLevels(num(c, "DisplayLevels"));
        } finally {
            c.close();
        }
        c = query(db, "DynPageListPages", "PageListUUID", uuid);
        try {
            while (c.moveToNext()) {
                String pageUuid = str(c, "PageUUID");
                DynamicListContent item = new DynamicListContent(pageUuid, str(c, "ThumbnailURL"));
                // A nested cursor is opened per listed page while the outer cursor is open; it is
                // closed before the outer cursor moves on.
                Cursor content = db.query("DynPageListContent", null, "PageListUUID=? AND PageUUID=?",
                        new String[] {uuid, pageUuid}, null, null, null);
                try {
                    while (content.moveToNext()) {
                        DynamicElement element = readElement(db, content, str(content, "ContentType"), withTables);
                        if (element != null) {
                            item.addElement(element);
                        }
                    }
                } finally {
                    content.close();
                }
                e.addItem(item);
            }
        } finally {
            c.close();
        }
        return e;
    }

    // ---- frames, tables, menus ----

    public static DynamicFrame getDynamicFrameByUuid(SQLiteDatabase db, String uuid) {
        // Null when no frame has the uuid; when several do, the first returned row is used.
        Cursor c = query(db, "DynFrames", "UUID", uuid);
        try {
            return c.moveToFirst() ? frame(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Every frame the button targets, in table order. Each target carries the button uuid passed
     * in rather than one read from the row.
     */
    public static List<DynamicButtonFrameTarget> getButtonFrameTargetsByUuid(SQLiteDatabase db, String buttonUuid) {
        List<DynamicButtonFrameTarget> targets = new ArrayList<DynamicButtonFrameTarget>();
        Cursor c = query(db, "DynButtonFrameTargets", "ButtonUUID", buttonUuid);
        try {
            while (c.moveToNext()) {
                DynamicButtonFrameTarget target = new DynamicButtonFrameTarget();
                target.setButtonUuid(buttonUuid);
                target.setFrameUuid(str(c, "FrameUUID"));
                target.setPageUuid(str(c, "PageUUID"));
                targets.add(target);
            }
        } finally {
            c.close();
        }
        return targets;
    }

    /**
     * The rows of a table (DynTableRows), by RowID.
     */
    public static List<DynamicRow> getDynamicTableRows(SQLiteDatabase db, String tableUuid) {
        List<DynamicRow> rows = new ArrayList<DynamicRow>();
        // Ordered by RowID; every DynamicRow takes the table's uuid, so rows of one table differ
        // only by RowID.
        Cursor c = db.query("DynTableRows", null, "TableUUID=?", new String[] {tableUuid}, null, null, "RowID");
        try {
            while (c.moveToNext()) {
                DynamicRow row = new DynamicRow();
                row.setUuid(tableUuid);
                row.setRowId(str(c, "RowID"));
                row.setRowHeight(str(c, "RowHeight"));
                row.setRowMargin(str(c, "Margin"));
                row.setBackgroundImageUrl(str(c, "Background_Image_URL"));
                row.setBackgroundColor(color(c, "Background_Color"));
                rows.add(row);
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /**
     * The columns of a table (DynTableColumns) that hold an item in the given row, by ColumnID.
     */
    public static List<DynamicColumn> getDynamicTableRowCols(SQLiteDatabase db, String tableUuid, String rowId) {
        List<DynamicColumn> cols = new ArrayList<DynamicColumn>();
        // The subquery keeps only columns that hold at least one item in this row, e.g. a row with
        // items in columns 1 and 3 of a three-column table yields columns 1 and 3. tableUuid is
        // bound twice, once for each table.
        Cursor c = db.rawQuery("SELECT * FROM DynTableColumns WHERE TableUUID=? AND ColumnID IN"
                + " (SELECT ColumnID FROM DynTableItems WHERE TableUUID=? AND RowID=?) ORDER BY ColumnID",
                new String[] {tableUuid, tableUuid, rowId});
        try {
            while (c.moveToNext()) {
                DynamicColumn col = new DynamicColumn();
                col.setUuid(tableUuid);
                col.setColId(str(c, "ColumnID"));
                col.setColWidth(str(c, "ColumnWidth"));
                col.setRowMargin(str(c, "Margin"));
                col.setBackgroundImageUrl(str(c, "Background_Image_URL"));
                // Cell colours use the same "r,g,b[,a]" parsing as pages, so malformed text gives
                // 0.
                col.setBackgroundColor(color(c, "Background_Color"));
                cols.add(col);
            }
        } finally {
            c.close();
        }
        return cols;
    }

    /**
     * The item of one cell (DynTableItems): a DynamicTable carrying the cell's content type and its
     * button, carousel, image or paragraph. An empty cell gives a table with none of them.
     */
    public static DynamicTable getDynamicTableContentItem(SQLiteDatabase db, String tableUuid, String rowId,
                                                          String colId) {
        DynamicTable table = new DynamicTable();
        // The table uuid is set before the lookup, so even an empty cell comes back carrying it.
        table.setUuid(tableUuid);
        Cursor c = db.query("DynTableItems", null, "TableUUID=? AND RowID=? AND ColumnID=?",
                new String[] {tableUuid, rowId, colId}, null, null, "DisplayOrder");
        try {
            if (!c.moveToFirst()) {
                return table;
            }
            String type = str(c, "ContentType");
            String uuid = contentUuid(c);
            table.setContentType(type);
            // Types are compared ignoring case here, unlike createElement's exact matches; any
            // other type leaves the cell with only its content type set.
            if (ContentTypes.BUTTON.equalsIgnoreCase(type)) {
                table.setButton(readTableButton(db, uuid));
            } else if (ContentTypes.CAROUSEL.equalsIgnoreCase(type)) {
                // readElement gets the known type constant and withTables true, so a carousel's
                // pages are read with table content and the element takes the item row's place and
                // style. A SQLiteException inside makes the cell's element null.
                table.setCarousel((DynamicCarousel) readElement(db, c, ContentTypes.CAROUSEL, true));
            } else if (ContentTypes.IMAGE.equalsIgnoreCase(type)) {
                table.setImage((DynamicImage) readElement(db, c, ContentTypes.IMAGE, true));
            } else if (ContentTypes.PARAGRAPH.equalsIgnoreCase(type)) {
                table.setParagraph((DynamicParagraph) readElement(db, c, ContentTypes.PARAGRAPH, true));
            }
        } finally {
            c.close();
        }
        return table;
    }

    /**
     * Copies the DynButton fields into a DynamicTableButton and sets its uuid, since the cell path
     * does not go through readElement; Bytesize is not copied. Null when no DynButton row has the
     * uuid.
     */
    private static DynamicTableButton readTableButton(SQLiteDatabase db, String uuid) {
        DynamicButton b = readButton(db, uuid);
        if (b == null) {
            return null;
        }
        DynamicTableButton e = new DynamicTableButton();
        e.setUuid(uuid);
        e.setDisplayText(b.getDisplayText());
        e.setType(b.getType());
        e.setArg1(b.getArg1());
        e.setArg2(b.getArg2());
        e.setLinkUUID(b.getLinkUUID());
        e.setImageUrl(b.getImageUrl());
        e.setSelectedImageUrl(b.getSelectedImageUrl());
        e.setWidth(b.getWidth());
        e.setHeight(b.getHeight());
        e.setTextAlignment(b.getTextAlignment());
        e.setGroup(b.getGroup());
        return e;
    }

    /**
     * The tray menus of a page at a position ("0" left, "1" right): those DynPageMenus names for
     * the page, else the default menus of that position. A menu's items are the DynContent rows
     * whose PageUUID is the menu uuid: rows without ParentUUID are its headers, the others are
     * kept under the display text of the header whose ContentUUID they name.
     */
    public static List<DynamicMenu> loadPageMenus(SQLiteDatabase db, String pageUuid, String position) {
        List<String> menuUuids = new ArrayList<String>();
        // Step one collects the menus the page names for this position.
        Cursor c = db.query("DynPageMenus", null, "PageUUID=? AND Position=?", new String[] {pageUuid, position},
                null, null, null);
        try {
            while (c.moveToNext()) {
                menuUuids.add(str(c, "MenuUUID"));
            }
        } finally {
            c.close();
        }
        List<DynamicMenu> menus = new ArrayList<DynamicMenu>();
        // Without named menus, only default menus of the position are read. With them, all
        // DynMenus rows are read and filtered in the loop, so the result follows DynMenus table
        // order, and a uuid listed twice still gives one menu. Named menus are matched to the
        // position only through DynPageMenus, not through the Position column of DynMenus.
        c = menuUuids.isEmpty()
                ? db.query("DynMenus", null, "IsDefaultMenu=1 AND Position=?", new String[] {position}, null, null, null)
                : db.query("DynMenus", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String menuUuid = str(c, "MenuUUID");
                if (!menuUuids.isEmpty() && !menuUuids.contains(menuUuid)) {
                    continue;
                }
                DynamicMenu menu = new DynamicMenu();
                menu.setUuid(menuUuid);
                menu.setTitle(str(c, "Title"));
                readMenuItems(db, menu);
                menus.add(menu);
            }
        } finally {
            c.close();
        }
        return menus;
    }

    /**
     * Reads the menu's rows in one pass and groups them afterwards, so a child placed before its
     * header in DisplayOrder still finds it. Only button headers get a name for grouping, and two
     * headers with the same display text share one child list.
     */
    private static void readMenuItems(SQLiteDatabase db, DynamicMenu menu) {
        Map<String, String> headerNames = new HashMap<String, String>();
        List<DynamicElement> headers = new ArrayList<DynamicElement>();
        List<String> childParents = new ArrayList<String>();
        List<DynamicElement> children = new ArrayList<DynamicElement>();
        Cursor c = db.query("DynContent", null, "PageUUID=?", new String[] {menu.getUuid()}, null, null,
                "DisplayOrder");
        try {
            while (c.moveToNext()) {
                // withTables is false, so table rows in a menu come back null and are skipped like
                // unknown types.
                DynamicElement element = readElement(db, c, str(c, "ContentType"), false);
                String parent = str(c, "ParentUUID");
                if (element == null) {
                    continue;
                } else if (parent == null || parent.length() == 0) {
                    headers.add(element);
                    if (element instanceof DynamicButton) {
                        headerNames.put(element.getUuid(), ((DynamicButton) element).getDisplayText());
                    }
                } else {
                    childParents.add(parent);
                    children.add(element);
                }
            }
        } finally {
            c.close();
        }
        // Fills the map held by the menu itself, replacing any earlier headers list; children keep
        // DisplayOrder within each header's list.
        HashMap<String, List<DynamicElement>> items = menu.getMenuItems();
        items.put(DynamicMenu.MENU_HEADERS, headers);
        for (int i = 0; i < children.size(); i++) {
            // E.g. headers A (button "Food") and B (button "Shops") with children x under A and y
            // under C: x is listed under "Food", and y is dropped because C names no button
            // header.
            String name = headerNames.get(childParents.get(i));
            if (name != null) {
                if (!items.containsKey(name)) {
                    items.put(name, new ArrayList<DynamicElement>());
                }
                items.get(name).add(children.get(i));
            }
        }
    }

    // ---- metadata, properties, pre-caching, graphics ----

    /**
     * The first row of the metadata table (Version, and DataType as its code), or null when the
     * file has none.
     */
    public static Metadata getMetadata(SQLiteDatabase db) {
        try {
            // A missing metadata table makes query throw SQLiteException, which gives null just
            // like an empty table.
            Cursor c = db.query("metadata", null, null, null, null, null, null);
            try {
                return c.moveToFirst() ? new Metadata(str(c, "Version"), DataType.get(str(c, "DataType"))) : null;
            } finally {
                c.close();
            }
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * The rows of the PropertyList table, in table order; empty when there is none.
     */
    public static PropertyList getPropertyList(SQLiteDatabase db) {
        List<Property> properties = new ArrayList<Property>();
        // Checked through sqlite_master so that a file without the table gives an empty list
        // instead of an exception; the PROPERTY_LIST and REDIRECT branches of createElement call
        // this for any file.
        if (count(db, "sqlite_master", "type='table' AND name=?", "PropertyList") > 0) {
            Cursor c = db.query("PropertyList", null, null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    properties.add(new Property(str(c, "PropertyID"), str(c, "PropertyUUID"), str(c, "Name"),
                            str(c, "Address"), str(c, "City"), str(c, "State"), str(c, "Zip"),
                            dbl(c, "Latitude"), dbl(c, "Longitude"), str(c, "PhoneMain"), str(c, "PhotoURL"),
                            flag(c, "HasGraphics"), flag(c, "HasMap"), flag(c, "HasDetails")));
                }
            } finally {
                c.close();
            }
        }
        return new PropertyList(properties);
    }

    /**
     * The PreCaching rows; empty when the file has none.
     */
    public static List<PreCaching> getPreCaches(SQLiteDatabase db) {
        List<PreCaching> list = new ArrayList<PreCaching>();
        // The same sqlite_master check, returning the empty list before any query on the table.
        if (count(db, "sqlite_master", "type='table' AND name=?", "PreCaching") == 0) {
            return list;
        }
        Cursor c = db.query("PreCaching", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new PreCaching(str(c, "ItemUUID"), str(c, "TableName"), str(c, "ColumnName"),
                        flag(c, "PreCache")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The URLs the entry names, with the Bytesize of their row (0 when the table has none): the
     * given column of the row whose UUID is the entry's item, or of every row when it names none.
     */
    public static Map<String, Integer> getPreCachingUrl(SQLiteDatabase db, PreCaching preCaching) {
        Map<String, Integer> urls = new HashMap<String, Integer>();
        String item = preCaching.getItemUuid();
        // A null or empty item uuid means the whole table: no WHERE clause and no bound arguments.
        boolean one = item != null && item.length() > 0;
        // The table name comes from the entry, so identifier puts it in double quotes with any
        // inner quote doubled. The column is read by name through str, so a column the table lacks
        // yields no URLs at all.
        Cursor c = db.rawQuery("SELECT * FROM " + identifier(preCaching.getTableName())
                + (one ? " WHERE UUID=?" : ""), one ? new String[] {item} : null);
        try {
            while (c.moveToNext()) {
                String url = str(c, preCaching.getColumnName());
                // Empty URLs are skipped; a URL found in several rows keeps the Bytesize of the
                // last one, as the map holds one entry per URL.
                if (url != null && url.length() > 0) {
                    urls.put(url, num(c, "Bytesize"));
                }
            }
        } finally {
            c.close();
        }
        return urls;
    }

    /**
     * The rows of an Images table (ID, Bytes, RGBA).
     */
    public static List<GraphicsImage> getGraphicsImages(SQLiteDatabase db) {
        List<GraphicsImage> images = new ArrayList<GraphicsImage>();
        Cursor c = db.query("Images", null, null, null, null, null, null);
        try {
            // getColumnIndexOrThrow fails when there is no Bytes column, unlike the lenient
            // helpers; the index is looked up once before the loop.
            int bytes = c.getColumnIndexOrThrow("Bytes");
            while (c.moveToNext()) {
                // The RGBA text goes through color, so an empty or malformed value gives 0.
                images.add(new GraphicsImage(num(c, "ID"), c.getBlob(bytes), color(c, "RGBA")));
            }
        } finally {
            c.close();
        }
        return images;
    }

    // ---- cursor helpers ----

    private static Cursor query(SQLiteDatabase db, String table, String column, String value) {
        // Equality on one column with the value bound as an argument; all columns are returned.
        return db.query(table, null, column + "=?", new String[] {value}, null, null, null);
    }

    /**
     * Runs SELECT count(*) with the given filter and arguments; 0 when no row comes back.
     */
    private static int count(SQLiteDatabase db, String table, String where, String... args) {
        Cursor c = db.query(table, new String[] {"count(*)"}, where, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static String identifier(String name) {
        // E.g. the name Dyn"X becomes "Dyn""X", which SQLite reads as the identifier Dyn"X.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String str(Cursor c, String column) {
        // getColumnIndex gives -1 for a missing column, read here as null; a NULL value also comes
        // back as null from getString.
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing column or a NULL gives 0, so numeric fields default to 0.
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static double dbl(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getDouble(i);
    }

    private static boolean flag(Cursor c, String column) {
        // Only the exact value DynamicPagesTable.TRUE counts; 0 from a missing column or any other
        // number is false.
        return num(c, column) == DynamicPagesTable.TRUE;
    }

    /**
     * An "r,g,b[,a]" colour; 0 (transparent) when empty or not in that form.
     */
    private static int color(Cursor c, String column) {
        String value = str(c, column);
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            // An IllegalArgumentException from getColor gives 0 instead of failing the whole row.
            return DynamicChoiceTable.getColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * A "width,height" size; 0,0 when empty or not in that form.
     */
    private static int[] size(String value) {
        try {
            // Any RuntimeException from getSize gives width 0 and height 0.
            return DynamicChoiceTable.getSize(value);
        } catch (RuntimeException e) {
            return new int[] {0, 0};
        }
    }
}
