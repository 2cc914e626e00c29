/*
 * Holds one directory entry as mutable fields, including an optional logo image and an optional
 * attached sale. It can be written to an Android Parcel and rebuilt from one, so it can pass
 * between components. The Parcel constructor must read every field in exactly the order that
 * writeToParcel writes them. Adding, removing or moving a field therefore means changing both
 * methods together.
 */
package com.syreren.model.directory;

import android.os.Parcel;
import android.os.Parcelable;
import com.syreren.model.salesandevets.SalesItem;

/**
 * A store or place of a property directory (DirectoryItems table of the Directory_<uuid>
 * database). It may carry the sale of the retailer and whether the user marked it as favourite.
 */
public class DirectoryItem implements Parcelable {
    private String id;
    private String propertyId;
    private String name;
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
    /**
     * The logo may arrive as raw image bytes, in logo, or be referred to by logoUrl and logoName.
     * Nothing in this class prefers one over the other.
     */
    private byte[] logo;
    private String logoUrl;
    private String logoName;
    private String storeFrontUrl;
    private int entrance;
    private String keywords;
    private String openTableId;
    private String type;
    private String accountId;
    private String dynLinkButton;
    private String dynLinkPage;
    private String sortName;
    private String displayID;
    private int hasDisplayID;
    private String aux1;
    /**
     * Defaults to false until setFavourite is called. In a parcel it travels as an int, because
     * the code writes it with writeInt rather than as a boolean.
     */
    private boolean favourite;
    /**
     * Null when no sale is attached. writeParcelable and readParcelable carry a null through
     * unchanged.
     */
    private SalesItem sale;

    /**
     * This constructor leaves every field at its default (nulls, zeros, false), so the caller is
     * expected to fill the item through setters.
     */
    public DirectoryItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGiftCardsCount(int giftCardsCount) {
        this.giftCardsCount = giftCardsCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setMapLocationX(double mapLocationX) {
        this.mapLocationX = mapLocationX;
    }

    public void setMapLocationY(double mapLocationY) {
        this.mapLocationY = mapLocationY;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getStoreFrontUrl() {
        return storeFrontUrl;
    }

    public void setStoreFrontUrl(String storeFrontUrl) {
        this.storeFrontUrl = storeFrontUrl;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setOpenTableId(String openTableId) {
        this.openTableId = openTableId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDynLinkButton(String dynLinkButton) {
        this.dynLinkButton = dynLinkButton;
    }

    public void setDynLinkPage(String dynLinkPage) {
        this.dynLinkPage = dynLinkPage;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setDisplayID(String displayID) {
        this.displayID = displayID;
    }

    public void setHasDisplayID(int hasDisplayID) {
        this.hasDisplayID = hasDisplayID;
    }

    public void setAux1(String aux1) {
        this.aux1 = aux1;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public SalesItem getSale() {
        return sale;
    }

    public void setSale(SalesItem sale) {
        this.sale = sale;
    }

    /**
     * Like AirportDirectoryItem: only an IsEntrance value of 0 marks an entrance.
     */
    public boolean isEntranced() {
        // Because entrance is an int that defaults to 0, an item whose setEntrance was never
        // called also reports true here. For example, new DirectoryItem().isEntranced() is true,
        // while after setEntrance(1) it is false.
        return entrance == 0;
    }

    /**
     * Reads in the write order: strings, then the gift card count as an int, then the two map
     * doubles, and so on. Reading one value out of turn would shift every value after it into the
     * wrong field.
     */
    public DirectoryItem(Parcel in) {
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
        // Pairs with writeByteArray in writeToParcel. A null logo is written as null and comes
        // back as null, not as an empty array.
        logo = in.createByteArray();
        logoUrl = in.readString();
        logoName = in.readString();
        storeFrontUrl = in.readString();
        entrance = in.readInt();
        keywords = in.readString();
        openTableId = in.readString();
        type = in.readString();
        accountId = in.readString();
        dynLinkButton = in.readString();
        dynLinkPage = in.readString();
        sortName = in.readString();
        displayID = in.readString();
        hasDisplayID = in.readInt();
        aux1 = in.readString();
        // Undoes the 1-or-0 encoding that writeToParcel uses. Any nonzero int counts as true.
        favourite = in.readInt() != 0;
        // SalesItem's class loader is passed so that readParcelable can find the class whose name
        // was recorded by writeParcelable.
        sale = in.readParcelable(SalesItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the wire format that the Parcel constructor depends on.
        dest.writeString(id);
        dest.writeString(propertyId);
        dest.writeString(name);
        dest.writeInt(giftCardsCount);
        dest.writeString(level);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(products);
        dest.writeDouble(mapLocationX);
        dest.writeDouble(mapLocationY);
        dest.writeByteArray(logo);
        dest.writeString(logoUrl);
        dest.writeString(logoName);
        dest.writeString(storeFrontUrl);
        dest.writeInt(entrance);
        dest.writeString(keywords);
        dest.writeString(openTableId);
        dest.writeString(type);
        dest.writeString(accountId);
        dest.writeString(dynLinkButton);
        dest.writeString(dynLinkPage);
        dest.writeString(sortName);
        dest.writeString(displayID);
        dest.writeInt(hasDisplayID);
        dest.writeString(aux1);
        // The boolean is stored as 1 or 0, to be read back with readInt.
        dest.writeInt(favourite ? 1 : 0);
        // writeParcelable records the sale's class name along with its data, which is what
        // readParcelable uses to rebuild it on the other side.
        dest.writeParcelable(sale, flags);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * DirectoryItem. Both factory methods only delegate: one to the Parcel constructor, the other
     * to a plain array.
     */
    public static final Parcelable.Creator<DirectoryItem> CREATOR = new Parcelable.Creator<DirectoryItem>() {
        public DirectoryItem createFromParcel(Parcel in) {
            return new DirectoryItem(in);
        }

        public DirectoryItem[] newArray(int size) {
            return new DirectoryItem[size];
        }
    };
}
