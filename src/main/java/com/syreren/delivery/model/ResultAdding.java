/*
 * Result of adding an item to a cart: the new cart item's identifier plus a response value,
 * exposed through getReturn and setReturn.
 */
package com.syreren.delivery.model;

public class ResultAdding {

 private String cartItemUuid;
 private ResponseType returnResponse;
	
public ResultAdding() {

}

public String getCartItemUuid() {
	return cartItemUuid;
}

public void setCartItemUuid(String cartItemUuid) {
	this.cartItemUuid = cartItemUuid;
}

public ResponseType getReturn() {
	return returnResponse;
}

public void setReturn(ResponseType returnResponse) {
	this.returnResponse = returnResponse;
}
}
