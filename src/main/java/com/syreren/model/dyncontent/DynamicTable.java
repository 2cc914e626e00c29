/*
 * Holds a table element, or one cell of a table: a content type string, at most one content object
 * per kind (button, carousel, image, paragraph), a list of elements, the columns, and the row.
 * Everything is parcelled after the DynamicElement fields, in a fixed order that readFromParcel
 * mirrors. Objects that can be null travel through writeParcelable, which also records their
 * class. The columns instead go as a typed list that DynamicColumn.CREATOR rebuilds.
 * DynamicTableButton extends this class, so its parcel begins with all of these values.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A table element of a page, and one cell of it once read: the content type of the cell (such as
 * Button, Carousel, Image, Paragraph or SuperSearch), the element found there, and the row and
 * columns it belongs to. The page activity collects the elements of a row on its last cell.
 */
public class DynamicTable extends DynamicElement {
    /**
     * Free text that nothing in this class checks. Any of the content fields may be filled or left
     * null, whatever the content type says.
     */
    private String contentType;
    /**
     * Because DynamicTableButton is itself a DynamicTable, a button stored here carries its own
     * table fields, and parcelling it recurses through them.
     */
    private DynamicTableButton button;
    private DynamicCarousel carousel;
    private DynamicImage image;
    private DynamicParagraph paragraph;
    /**
     * Starts as an empty list. writeToParcel calls toArray on it, so it must not be null when the
     * table is parcelled.
     */
    private List<DynamicElement> elements = new ArrayList<DynamicElement>();
    /**
     * Like elements, this starts empty, and writeTypedList writes it as a count followed by each
     * column.
     */
    private List<DynamicColumn> cols = new ArrayList<DynamicColumn>();
    /**
     * Null until set, and it stays null through a parcel round trip.
     */
    private DynamicRow row;

    public DynamicTable() {
    }

    public DynamicTable(Parcel in) {
        readFromParcel(in);
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public DynamicTableButton getButton() {
        return button;
    }

    public void setButton(DynamicTableButton button) {
        this.button = button;
    }

    public DynamicCarousel getCarousel() {
        return carousel;
    }

    public void setCarousel(DynamicCarousel carousel) {
        this.carousel = carousel;
    }

    public DynamicImage getImage() {
        return image;
    }

    public void setImage(DynamicImage image) {
        this.image = image;
    }

    public DynamicParagraph getParagraph() {
        return paragraph;
    }

    public void setParagraph(DynamicParagraph paragraph) {
        this.paragraph = paragraph;
    }

    public List<DynamicElement> getElements() {
        return elements;
    }

    public void setElements(List<DynamicElement> elements) {
        this.elements = elements;
    }

    public List<DynamicColumn> getCols() {
        return cols;
    }

    public void setCols(List<DynamicColumn> cols) {
        this.cols = cols;
    }

    public DynamicRow getRow() {
        return row;
    }

    public void setRow(DynamicRow row) {
        this.row = row;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentType);
        // writeParcelable accepts null and writes the class name for non-null values.
        // readParcelable can then rebuild the exact subclass, or hand back null.
        dest.writeParcelable(button, flags);
        dest.writeParcelable(carousel, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(paragraph, flags);
        // The list is copied into an array for writeParcelableArray. Each entry's class is
        // recorded, so the mixed element types come back as their own classes.
        dest.writeParcelableArray(elements.toArray(new DynamicElement[0]), flags);
        // writeTypedList writes no class names, so the reading side must know that every entry is
        // a DynamicColumn.
        dest.writeTypedList(cols);
        dest.writeParcelable(row, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        contentType = in.readString();
        button = in.readParcelable(DynamicTableButton.class.getClassLoader());
        carousel = in.readParcelable(DynamicCarousel.class.getClassLoader());
        image = in.readParcelable(DynamicImage.class.getClassLoader());
        paragraph = in.readParcelable(DynamicParagraph.class.getClassLoader());
        // A fresh list is made, replacing any list given earlier through setElements, so the
        // decoded contents are never appended to stale entries.
        elements = new ArrayList<DynamicElement>();
        // readParcelableArray returns Parcelable[], so each entry is cast back to DynamicElement.
        // The cast holds because only DynamicElement values were written.
        for (Parcelable p : in.readParcelableArray(DynamicElement.class.getClassLoader())) {
            elements.add((DynamicElement) p);
        }
        // DynamicColumn.CREATOR rebuilds each column. This pairs with the writeTypedList call in
        // writeToParcel.
        cols = in.createTypedArrayList(DynamicColumn.CREATOR);
        row = in.readParcelable(DynamicRow.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicTable> CREATOR = new Parcelable.Creator<DynamicTable>() {
        public DynamicTable createFromParcel(Parcel in) {
            return new DynamicTable(in);
        }

        public DynamicTable[] newArray(int size) {
            return new DynamicTable[size];
        }
    };
}
