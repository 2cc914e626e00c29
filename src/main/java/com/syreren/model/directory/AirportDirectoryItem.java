/*
 * Parcelable model of one entry in an airport directory, holding contact and location details, map
 * coordinates, a type code, zone ids and an optional logo kept as raw bytes. The byte logo is
 * decoded into a Bitmap only on demand by getLogo and cached behind a soft reference, so the
 * garbage collector may drop the bitmap while the bytes remain. Instances are compared and hashed
 * by id alone. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR routes unparcelling through that constructor.
 */
package com.syreren.model.directory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AirportDirectoryItem implements Parcelable {

    /**
     * Type codes stored in type; setType maps incoming type names onto them.
     */
    public static final int SHOPPING = 0;
    public static final int ENTERTAIMENT = 1;
    public static final int DINING = 2;

    private int giftCardsCount;

    private String level;

    private String phoneNumber;

    private String email;

    private String website;

    private String description;

    private String location;

    private String products;

    private double mapLocationX;

    private double mapLocationY;

    private String logoUrl;

    private String StoreFrontUrl;

    private String id;

    private String openTableId;

    private String propertyId;

    private String name;

    private int type;

    /**
     * Decoded logo cache built by getLogo from byteLogo; its bitmap can be cleared by the garbage
     * collector at any time.
     */
    private SoftReference<Bitmap> logo;

    /**
     * Encoded image bytes, the lasting source of the logo; null means there is no logo.
     */
    private byte[] byteLogo;

    /**
     * Raw entrance value read by isEntranced, which treats 0 as true.
     */
    private int entranced;

    private String accountId;

    private String keywords;

    private String dynLinkButton;
    private String dynLinkPage;

    private String sortName;

    private String displayId;

    private int hasDisplayId;

    /**
     * Zone ids, trimmed when added through addZoneList; both constructors assign a list, so it
     * starts out non-null.
     */
    private List<String> zoneList;

    /**
     * Creates an empty item whose only set state is the zone list, so addZoneList can be called
     * right away.
     */
    public AirportDirectoryItem() {
        zoneList = new ArrayList<String>();
    }

    public AirportDirectoryItem(Parcel in) {
        id = in.readString();
        propertyId = in.readString();
        name = in.readString();
        giftCardsCount = in.readInt();
        level = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        website = in.readString();
        description = in.readString();
        location = in.readString();
        products = in.readString();
        mapLocationX = in.readDouble();
        mapLocationY = in.readDouble();
        logoUrl = in.readString();
        // Logo bytes are preceded by a length; 0 means none were written and byteLogo stays null,
        // so an empty array that was sent comes back as null.
        int sizeArray = in.readInt();
        if (sizeArray > 0) {
            byteLogo = new byte[sizeArray];
            in.readByteArray(byteLogo);
        }
        StoreFrontUrl = in.readString();
        entranced = in.readInt();
        accountId = in.readString();
        setKeywords(in.readString());
        openTableId = in.readString();
        type = in.readInt();
        dynLinkButton = in.readString();
        dynLinkPage = in.readString();
        sortName = in.readString();
        displayId = in.readString();
        hasDisplayId = in.readInt();

        // readStringList fills a list that already exists, so the list has to be created before
        // the call.
        zoneList = new ArrayList<String>();
        in.readStringList(zoneList);
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(final String propertyId) {
        this.propertyId = propertyId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Maps a type name to a stored code: recognised names pick their branch, "Other" stores 3,
     * which has no named constant, and null or any unmatched name falls back to SHOPPING. For
     * example "Retail" stores 0, and an unknown name such as "Gates" also stores 0.
     */
    public void setType(final String typeName) {
        if ("Retail".equals(typeName)) {
            type = SHOPPING;
        } else if ("Restaurants".equals(typeName)) {
            type = ENTERTAIMENT;
        } else if ("Passenger Amenities".equals(typeName)) {
            type = DINING;
        } else if ("Other".equals(typeName)) {
            type = 3;
        } else {
            type = SHOPPING;
        }
    }

    public int getType() {
        return type;
    }

    public int getGiftCardsCount() {
        return giftCardsCount;
    }

    public void setGiftCardsCount(final int giftCardsCount) {
        this.giftCardsCount = giftCardsCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(final String website) {
        this.website = website;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(final String products) {
        this.products = products;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(final String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Returns the cached bitmap reference and rebuilds it when it is absent or its bitmap has been
     * cleared. With no byte logo the reference wraps null, so callers must check get() for null.
     * Each rebuild decodes the whole byte array again.
     */
    public SoftReference<Bitmap> getLogo() {
        if (logo == null || logo.get() == null) {
            if (byteLogo == null) {
                logo = new SoftReference<Bitmap>(null);
            }
            else {
                logo = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(byteLogo, 0, byteLogo.length));
            }
        }
        return logo;
    }

    /**
     * Stores only the bytes; decoding is left to getLogo, when a bitmap is needed.
     */
    public void setLogo(byte[] logo) {
        this.byteLogo = logo;
    }

    public String getStoreFrontUrl() {
        return StoreFrontUrl;
    }

    public void setStoreFrontUrl(final String storeFrontUrl) {
        StoreFrontUrl = storeFrontUrl;
    }

    public double getMapLocationX() {
        return mapLocationX;
    }

    public void setMapLocationX(double mapLocationX) {
        this.mapLocationX = mapLocationX;
    }

    public double getMapLocationY() {
        return mapLocationY;
    }

    public void setMapLocationY(double mapLocationY) {
        this.mapLocationY = mapLocationY;
    }

    /**
     * Two items are equal when their ids are equal; every other field is ignored, which keeps
     * equals consistent with hashCode.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof AirportDirectoryItem) {
            final AirportDirectoryItem item = (AirportDirectoryItem) obj;
            final String itemId = item.getId();
            if (getId().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, with 0 for a null id, in line with equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(propertyId);
        out.writeString(name);
        out.writeInt(giftCardsCount);
        out.writeString(level);
        out.writeString(phoneNumber);
        out.writeString(email);
        out.writeString(website);
        out.writeString(description);
        out.writeString(location);
        out.writeString(products);
        out.writeDouble(mapLocationX);
        out.writeDouble(mapLocationY);
        out.writeString(logoUrl);

        // A null or empty logo is written as a length of 0 with no byte data, which the sizeArray
        // check on read relies on.
        if (byteLogo != null && byteLogo.length > 0) {
            out.writeInt(byteLogo.length);
            out.writeByteArray(byteLogo);
        }
        else {
            out.writeInt(0);
        }

        out.writeString(StoreFrontUrl);
        out.writeInt(entranced);
        out.writeString(accountId);
        out.writeString(getKeywords());
        out.writeString(openTableId);
        out.writeInt(type);
        out.writeString(dynLinkButton);
        out.writeString(dynLinkPage);
        out.writeString(sortName);
        out.writeString(displayId);
        out.writeInt(hasDisplayId);

        // The zone list goes last; any field added to this method must be read at the same
        // position in the Parcel constructor.
        out.writeStringList(zoneList);
    }

    public void setEntrance(int value) {
        entranced = value;
    }

    public boolean isEntranced() {
        // True only when the stored value is 0; any other value, such as 1 or -1, gives false.
        return entranced == 0 ? true : false;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDynLinkButton() {
        return dynLinkButton;
    }

    public void setDynLinkButton(String dynLinkButton) {
        this.dynLinkButton = dynLinkButton;
    }

    public String getDynLinkPage() {
        return dynLinkPage;
    }

    public void setDynLinkPage(String dynLinkPage) {
        this.dynLinkPage = dynLinkPage;
    }

    public void setOpenTableId(String openTableId) {
        this.openTableId = openTableId;
    }

    public String getOpenTableId() {
        return openTableId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public int getHasDisplayId() {
        return hasDisplayId;
    }

    public void setHasDisplayId(int isDisplayIdVisible) {
        this.hasDisplayId = isDisplayIdVisible;
    }

    /**
     * Returns the live list, so changes made by a caller affect this item and whatever it later
     * writes to a parcel.
     */
    public List<String> getZoneList() {
        return zoneList;
    }

    /**
     * Appends each id after trimming surrounding whitespace, so " A1 " is stored as "A1";
     * duplicates are kept, and a null array or a null entry throws NullPointerException.
     */
    public void addZoneList(String[] zoneLocationIds) {
        for (final String locationId : zoneLocationIds) {
            zoneList.add(locationId.trim());
        }
    }

    public static final Parcelable.Creator<AirportDirectoryItem> CREATOR = new Parcelable.Creator<AirportDirectoryItem>() {
        @Override
        public AirportDirectoryItem createFromParcel(Parcel in) {
            return new AirportDirectoryItem(in);
        }

        @Override
        public AirportDirectoryItem[] newArray(int size) {
            return new AirportDirectoryItem[size];
        }
    };
}
