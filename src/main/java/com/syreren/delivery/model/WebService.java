/*
 * Declares the remote operations the delivery flow relies on: finding providers by address,
 * loading menu categories and subcategories, the shopping cart, payment methods and checkout,
 * adding and updating cart items, and validating and processing orders. Every method except
 * initRequestHeader and isActing declares ResponseException for a failed request. Only
 * addShoppingCart and loadProcessOrder return data; the other loaders return nothing.
 */
package com.syreren.delivery.model;

import com.syreren.model.ResponseException;

import java.util.List;

public interface WebService {
    /**
     * Returns the new cart item's identifier together with a response value in a ResultAdding.
     */
    public ResultAdding addShoppingCart ( String menuItemUuid, String endUserUuid, int quantity , String name , String comments )throws ResponseException;
    public void clearShoppingCart() throws ResponseException;
    public void initRequestHeader();
    boolean isActing();
    public void loadCheckoutPayment(String cartUUID, String userUUID, String comment ) throws ResponseException;
    public void loadMenuCategories(String providerUuid) throws ResponseException;
    public void loadMenuSubCategories(String providerUuid, String categoryUuid, int categoryCount) throws ResponseException;
    public void loadPaymentMethods() throws ResponseException;
    public ProcessOrder   loadProcessOrder(  Order order ) throws ResponseException;
    public void loadProviderList(String totalAddress, String zipcode)throws ResponseException;
    public void loadShoppingCart( ) throws ResponseException;
    public void loadValidateOrder( Order order ) throws ResponseException;
    public void updateItems(List<CartMenuItem> menuItems) throws ResponseException;

}
