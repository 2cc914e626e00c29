/*
 * Gathers the price and payment options for one performance, mostly as unparsed strings. Ticket
 * prices are added one at a time through addTicketPrice, while the payment methods arrive as a
 * whole list from setPaymentMethods.
 */
package com.syreren.model.movies;

import com.syreren.model.payment.PaymentMethod;

import java.util.List;
import java.util.Vector;

public class PaymentAndPricesInformation {
  private String pricesStatus;
  private String seatsAvailable;
  private String SmpkSubTotal;
  private String performanceId;
  private String ticketSurcharge;
  private List<PaymentMethod> paymentMethods;
  private List<TicketPrice> ticketPrices;


  /**
   * Only ticketPrices starts out non-null, so addTicketPrice works at once. paymentMethods stays
   * null until setPaymentMethods is called.
   */
  public PaymentAndPricesInformation() {
    ticketPrices = new Vector<>();
  }

  public List<PaymentMethod> getPaymentMethodList() {
    return paymentMethods;
  }

  /**
   * Copies the list into a new array. Passing a zero-length array lets toArray allocate one of the
   * exact size, so three methods give a three-element array. It needs setPaymentMethods to have
   * been called first.
   */
  public PaymentMethod[] getPaymentMethods() {
    return paymentMethods.<PaymentMethod>toArray(new PaymentMethod[0]);
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to that list show through
   * both getters.
   */
  public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
    this.paymentMethods = paymentMethods;
  }

  public String getTicketSurcharge() {
    return ticketSurcharge;
  }

  public void setTicketSurcharge(String ticketSurcharge) {
    this.ticketSurcharge = ticketSurcharge;
  }

  public String getPricesStatus() {
    return pricesStatus;
  }

  public void setPricesStatus(String pricesStatus) {
    this.pricesStatus = pricesStatus;
  }

  public String getPerformanceId() {
    return performanceId;
  }

  public void setPerformanceId(String performanceId) {
    this.performanceId = performanceId;
  }

  public String getSmpkSubTotal() {
    return SmpkSubTotal;
  }

  public void setSmpkSubTotal(String smpkSubTotal) {
    SmpkSubTotal = smpkSubTotal;
  }

  public String getSeatsAvailable() {
    return seatsAvailable;
  }

  public void setSeatsAvailable(String seatsAvailable) {
    this.seatsAvailable = seatsAvailable;
  }

  /**
   * Returns the live list, so anything a caller adds or removes here changes this object.
   */
  public List<TicketPrice> getTicketPrices() {
    return ticketPrices;
  }

  public void addTicketPrice(TicketPrice ticketPrice) {
    ticketPrices.add(ticketPrice);
  }
}
