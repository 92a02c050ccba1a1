/*
 * Gathers one flight's airline, number, passenger type, seat, terminals, and departure and arrival
 * times as they are filled in one at a time. The class has setters only, so nothing in it reads
 * the values back.
 */
package com.synelin.epeventos.Utilities;

import java.util.Date;

/**
 * Flight data parsed by StringParser.getFlightData; fields left unset stay null.
 */
public class FlightHolder {
    private String airline;
    private String flightNumber;
    private String passangerType;
    private String seat;
    /**
     * Departure and arrival terminals.
     */
    private String departure;
    private String arrival;
    /**
     * These times are Date objects, unlike the text dates of the Flight model. The setters keep
     * the caller's object, so later changes to that object show here.
     */
    private Date dateDeparture;
    private Date dateArrival;

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setPassangerType(String passangerType) {
        this.passangerType = passangerType;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public void setDateDeparture(Date dateDeparture) {
        this.dateDeparture = dateDeparture;
    }

    public void setDateArrival(Date dateArrival) {
        this.dateArrival = dateArrival;
    }
}
