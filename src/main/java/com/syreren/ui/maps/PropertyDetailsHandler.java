/*
 * Parses a property-details XML feed with SAX, filling the given PropertyDetails with categories,
 * directory items, dynamic pages, metadata and one feedback form. A dynamic content element may be
 * described by a generic DynContent tag (type, page, order) and by a type-specific tag such as
 * DynButton, in either order. Both tags land on the same object through the UUID-keyed elements
 * map. When the document ends, endDocument hands over the feedback and attaches each collected
 * element to the page whose UUID matches its page UUID.
 */
package com.syreren.ui.maps;

import com.syreren.delivery.model.Category;
import com.syreren.delivery.model.PropertyDetails;
import com.syreren.delivery.utils.StringUtils;
import com.syreren.model.Feedback;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.model.dyncontent.DynamicPhoneNumber;
import com.syreren.model.dyncontent.DynamicWebLink;
import com.syreren.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PropertyDetailsHandler extends DefaultHandler {

    /**
     * Receives everything parsed; owned by the caller, which reads it after parsing ends.
     */
    private PropertyDetails details;
    private StringBuffer curTagChars;
    /**
     * One element per UUID, so a second tag with the same UUID updates the existing object.
     */
    private Map<String, DynamicElement> elements;
    /**
     * Filled by Form and FormsContent tags; later matching tags overwrite earlier values.
     */
    private Feedback feedback;

    public PropertyDetailsHandler(PropertyDetails details) {
        this.details = details;
        this.curTagChars = new StringBuffer();
        elements = new HashMap<String, DynamicElement>();
        feedback = new Feedback();
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attrs) {
        // Cleared at each start tag, so the buffer holds only text met since the latest opening
        // tag.
        curTagChars.setLength(0);

        // Tags are matched on their local name, ignoring case, so "category" and "CATEGORY" both
        // match.
        if (name.equalsIgnoreCase("Category")) {
            Category c = new Category();
            c.setName(StringUtils.unescapeHtml(attrs.getValue("Name")));
            // The IDs come as one comma-separated value: "12,15,20" yields "12", "15" and "20".
            // Spaces around commas stay in the ids, and a missing attribute throws.
            c.addDirectoryItemIds(attrs.getValue("DirectoryItemIDs").split(","));
            details.addCategory(c);
        } else if (name.equalsIgnoreCase("DirectoryItem")) {
            DirectoryItem directoryItem = new DirectoryItem();
            directoryItem.setId(attrs.getValue("DirectoryItemID"));
            directoryItem.setLevel(attrs.getValue("Level"));
            directoryItem.setLogoUrl(attrs.getValue("Logo"));
            // A missing or non-numeric coordinate throws here and aborts the parse.
            directoryItem.setMapLocationX(Double.valueOf(attrs.getValue("MapLocationX")));
            directoryItem.setMapLocationY(Double.valueOf(attrs.getValue("MapLocationY")));
            directoryItem.setName(attrs.getValue("Name"));
            directoryItem.setAccountId(attrs.getValue("GoogleAccountID"));
            details.addDirectoryItem(directoryItem);
        } else if (name.equalsIgnoreCase("Dynpage")) {
            DynamicPage page = new DynamicPage();
            page.setPuuid(attrs.getValue("UUID"));
            page.setPageTitle(StringUtils.unescapeHtml(attrs.getValue("Page_Title")));
            page.setPageLayout(attrs.getValue("Page_Layout"));
            page.setButtonLayout(attrs.getValue("Button_Layout"));
            // Only the exact value "1" marks the lobby page; "0", "true" or anything else gives
            // false.
            page.setLobby(attrs.getValue("IsLobby").equals("1"));
            page.setBackgroundColor(ColorUtils.getColor(attrs.getValue("Background_Color")));
            details.addDynamicPage(page);
        } else if (name.equalsIgnoreCase("DynContent")) {
            // A type-specific tag seen earlier may already have made the element, in which case
            // ContentType is not read.
            DynamicElement element = elements.get(attrs.getValue("UUID"));
            if (element == null) {
                String type = attrs.getValue("ContentType");
                if (type.equalsIgnoreCase("Button"))
                    element = new DynamicButton();
                else if (type.equalsIgnoreCase("Image"))
                    element = new DynamicImage();
                else if (type.equalsIgnoreCase("Paragraph"))
                    element = new DynamicParagraph();
                else if (type.equalsIgnoreCase("PhoneNumber"))
                    element = new DynamicPhoneNumber();
                else if (type.equalsIgnoreCase("WebLink"))
                    element = new DynamicWebLink();
                // An unrecognised ContentType leaves element null, so the tag is skipped and
                // nothing is stored for that UUID.
                if(element != null)
                  elements.put(attrs.getValue("UUID"), element);
                else
                    {
                  return;
                  }
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setPageUuid(attrs.getValue("PageUUID"));
            // DisplayOrder must parse as an integer, so a missing value throws.
            element.setDisplayOrder(Integer.valueOf(attrs.getValue("DisplayOrder")));
        } else if (name.equalsIgnoreCase("DynButton")) {
            // If the UUID was first registered as another element type, this cast throws
            // ClassCastException.
            DynamicButton element = (DynamicButton) elements.get(attrs.getValue("UUID"));
            if (element == null) {
                element = new DynamicButton();
                elements.put(attrs.getValue("UUID"), element);            
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setDisplayText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            // Click origin is a fixed label per element type: "Window" for buttons and "Dynamic
            // Image" for images.
            element.setClickOrigin("Window");

            element.setImageUrl(attrs.getValue("ImageURL"));
            element.setLinkUUID(attrs.getValue("LinkUUID"));
            element.setType(Integer.valueOf(attrs.getValue("Type")));
            element.setArg1(attrs.getValue("AuxID1"));
            element.setArg2(attrs.getValue("AuxID2"));
        } else if (name.equalsIgnoreCase("DynImages")) {
            DynamicImage element = (DynamicImage) elements.get(attrs.getValue("UUID"));
            if (element == null) {
                element = new DynamicImage();
                // An image tag without a UUID is dropped before it enters the map.
                if(attrs.getValue("UUID") == null)
                    return;
                elements.put(attrs.getValue("UUID"),element);
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setDisplayText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            element.setClickOrigin("Dynamic Image");
            element.setWidth(Integer.valueOf(attrs.getValue("Width")));
            element.setHeight(Integer.valueOf(attrs.getValue("Height")));
            element.setImageUrl(attrs.getValue("ImageURL"));
        } else if (name.equalsIgnoreCase("DynParagraph")) {
            DynamicParagraph element = (DynamicParagraph) elements.get(attrs.getValue("UUID"));
            if (element == null) {
                element = new DynamicParagraph();
                elements.put(attrs.getValue("UUID"), element);
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
        } else if (name.equalsIgnoreCase("DynPhoneNumber")) {
            DynamicPhoneNumber element = (DynamicPhoneNumber) elements.get(attrs.getValue("UUID"));
            if (element == null) {
                element = new DynamicPhoneNumber();
                elements.put(attrs.getValue("UUID"), element);
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            element.setImageUrl(attrs.getValue("ImageURL"));
            element.setPhoneNumber(attrs.getValue("PhoneNumber"));
        } else if (name.equalsIgnoreCase("DynWebLink")) {
            DynamicWebLink element = (DynamicWebLink) elements.get(attrs.getValue("UUID"));
            if (element == null) {
                element = new DynamicWebLink();
                elements.put(attrs.getValue("UUID"), element);
            }
            element.setUuid(attrs.getValue("UUID"));
            element.setText(StringUtils.unescapeHtml(attrs.getValue("DisplayText")));
            element.setImageUrl(attrs.getValue("ImageURL"));
            element.setUrl(attrs.getValue("URL"));
        } else if (name.equalsIgnoreCase("Metadata")) {
            details.setPropertyName(attrs.getValue("PropertyName"));
            details.setPropertyUuid(attrs.getValue("PropertyUUID"));
            // Version must be an integer string; anything else, including a missing value, throws
            // NumberFormatException.
            details.setVersion(Integer.parseInt(attrs.getValue("Version")));
        } else if (name.equalsIgnoreCase("Form")) {
            // Only forms whose TemplateType is FeedbackTemplate, in any case, fill the feedback; a
            // Form without TemplateType throws.
            if (attrs.getValue("TemplateType").equalsIgnoreCase("FeedbackTemplate")) {
                feedback.setUuid(attrs.getValue("UUID"));
                feedback.setName(attrs.getValue("Name"));
                int[] color = ColorUtils.getColorArray(attrs.getValue("Background_Color"));
                // The last of the four color values moves to the front: {a, b, c, d} becomes {d,
                // a, b, c}.
                feedback.setBackground(new int[] {
                        color[3],
                        color[0],
                        color[1],
                        color[2]
                });
            }
        } else if (name.equalsIgnoreCase("FormsContent")) {
            // Content rows are matched to the single feedback object by type name only, not by
            // form UUID.
            if (attrs.getValue("ContentTypeName").equalsIgnoreCase("feedbackquestion"))
                feedback.setQuestion(attrs.getValue("ContentText"));
            else if (attrs.getValue("ContentTypeName").equalsIgnoreCase("lowlabelvalue"))
                feedback.setLowLabel(attrs.getValue("ContentText"));
            else if (attrs.getValue("ContentTypeName").equalsIgnoreCase("highlabelvalue"))
                feedback.setHighLabel(attrs.getValue("ContentText"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may deliver one text run in several calls, so each chunk is appended.
        curTagChars.append(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
        // Whitespace the parser marks as ignorable joins the same buffer.
        curTagChars.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("HasMap")) {
        } else if (localName.equalsIgnoreCase("HasGraphics")) {
        } else if (localName.equalsIgnoreCase("HasDetails")) {
        }
    }

    @Override
    public void endDocument() throws SAXException {
        List<DynamicElement> elementList = new ArrayList<DynamicElement>(elements.values());
        // Set even when no feedback form appeared, leaving a Feedback with no fields set.
        details.setFeedback(feedback);
        // Elements are attached in the map's iteration order; no sorting by display order happens
        // here.
        for (DynamicPage page : details.getDynamicPages()) {
            // Every element is compared with every page. An element whose page UUID matches no
            // page is attached nowhere, and a page with no UUID makes the equals call throw.
            for (DynamicElement element : elementList)
                if (page.getPuuid().equals(element.getPageUuid()))
                     page.addElement(element);        
        }
    }
}
