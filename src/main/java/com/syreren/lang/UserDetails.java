/*
 * Holds per-user content lists: calendar types, news, web cameras, valet services and vehicles,
 * and visitor contractors and guests. Each list lives in its own collection that its setter
 * replaces wholesale and its getter copies out as a fresh array, so callers never hold the stored
 * collection.
 */
package com.syreren.lang;

import com.syreren.model.GeneralNews;
import com.syreren.model.Visitor;
import com.syreren.model.WebCamera;
import com.syreren.model.calendars.CalendarType;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class UserDetails {
	/**
	 * Collections start empty, so getters return zero-length arrays until a setter is called.
	 */
	private Collection<CalendarType> calendars = new ArrayList<CalendarType>();
	private Collection<GeneralNews> news = new ArrayList<GeneralNews>();
	private Collection<WebCamera> cameras = new ArrayList<WebCamera>();
	private Collection<ValetService> valetServices = new ArrayList<ValetService>();
    private Collection<Vehicle> valetVehicles = new ArrayList<Vehicle>();
    private Collection<Visitor> contractors = new ArrayList<Visitor>();
    private Collection<Visitor> guests = new ArrayList<Visitor>();

    /**
     * Clears before copying, so the new array replaces rather than extends the old contents; a
     * null array empties the list and then throws from Arrays.asList.
     */
    public void setCalendarTypes(CalendarType[] calendars) {
    	this.calendars.clear();
    	this.calendars.addAll(Arrays.asList(calendars));
    }

    /**
     * The zero-length argument only supplies the element type; toArray allocates a new array of
     * the right size, so editing the result leaves stored data unchanged.
     */
    public CalendarType[] getCalendarTypes() {
    	return calendars.toArray(new CalendarType[0]);
    }

    public void setCameras(WebCamera[] cameras) {
    	this.cameras.clear();
    	this.cameras.addAll(Arrays.asList(cameras));
    }

    public WebCamera[] getCameras() {
    	return cameras.toArray(new WebCamera[0]);
    }

    public void setNews(GeneralNews[] news) {
    	this.news.clear();
    	this.news.addAll(Arrays.asList(news));
    }

    public GeneralNews[] getNews() {
    	return news.toArray(new GeneralNews[0]);
    }

    public void setValetServices(ValetService[] valetServices) {
        this.valetServices.clear();
        this.valetServices.addAll(Arrays.asList(valetServices));
    }

    public ValetService[] getValetServices() {
        return valetServices.toArray(new ValetService[0]);
    }

    public void setValetVehicles(Vehicle[] valetVehicles) {
        this.valetVehicles.clear();
        this.valetVehicles.addAll(Arrays.asList(valetVehicles));
    }

    public Vehicle[] getValetVehicles() {
        return valetVehicles.toArray(new Vehicle[0]);
    }

    public void setVisitorContractors(Visitor[] contractors) {
        this.contractors.clear();
        this.contractors.addAll(Arrays.asList(contractors));
    }

    public Visitor[] getVisitorContractors() {
        return contractors.toArray(new Visitor[0]);
    }

    public void setVisitorGuests(Visitor[] guests) {
        this.guests.clear();
        this.guests.addAll(Arrays.asList(guests));
    }

    public Visitor[] getVisitorGuests() {
        return guests.toArray(new Visitor[0]);
    }

}
