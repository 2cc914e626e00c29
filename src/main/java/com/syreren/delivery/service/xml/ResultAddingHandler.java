/*
 * Reads a cart-add response into a caller-supplied ResultAdding: the attributes of a Return
 * element become a ResponseType set on it, and the text of a CartItemUUID element becomes its cart
 * item id. Text arriving through characters is collected in a buffer that every start and end tag
 * clears, so endElement sees only the text directly inside the closing element. Element names are
 * compared ignoring case.
 */
package com.syreren.delivery.service.xml;

import com.syreren.delivery.model.ResponseType;
import com.syreren.delivery.model.ResultAdding;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultAddingHandler extends DefaultHandler {
    private static final String ATTR_ACTION = "smpkAction";
    private static final String ATTR_RETURN = "smpkReturn";
    private static final String ATTR_ERROR_CODE = "smpkErrorCode";
    private static final String ATTR_DESCRIPTION = "smpkDescription";
    private static final String TAG_RETURN = "Return";
    private static final String TAG_CART_ITEM_UUID = "CartItemUUID";
    
    /**
     * Created in startDocument, so startElement, endElement and characters rely on parsing having
     * begun with a document start.
     */
    private StringBuilder tagValue;
    private ResultAdding response;

    public ResultAddingHandler(ResultAdding response) {
        this.response = response;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        tagValue = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        tagValue.setLength(0);

        if (localName.equalsIgnoreCase(TAG_RETURN)) {
            // A fresh ResponseType is built for each Return element; when there are several, the
            // last one set on the response wins.
            attributesHandler(attributes, new ResponseType());
        }
    }

    private void attributesHandler(Attributes attr, ResponseType returnResponse) {
        String attrValue;

        attrValue = attr.getValue(ATTR_RETURN);
        if (attrValue != null) {
            returnResponse.setReturnCode(attrValue);
        }

        attrValue = attr.getValue(ATTR_ACTION);
        if (attrValue != null) {
            returnResponse.setAction(attrValue);
        }

        attrValue = attr.getValue(ATTR_ERROR_CODE);
        if (attrValue != null) {
            returnResponse.setErrorCode(attrValue);
        }

        attrValue = attr.getValue(ATTR_DESCRIPTION);
        if (attrValue != null) {
            returnResponse.setDescription(attrValue);
        }

        response.setReturn(returnResponse);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // The buffer was cleared at the CartItemUUID start tag and no child tag intervened, so
        // <CartItemUUID>ab-12</CartItemUUID> stores "ab-12".
        if (response != null && localName.equalsIgnoreCase(TAG_CART_ITEM_UUID)) {
            response.setCartItemUuid(tagValue.toString());
        }
        
        // The buffer is cleared at every start and end tag, so it holds only the text since the
        // previous tag.
        tagValue.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // SAX may split one text node over several characters calls, so the pieces are appended
        // rather than assigned.
        tagValue.append(ch, start, length);
    }
}
