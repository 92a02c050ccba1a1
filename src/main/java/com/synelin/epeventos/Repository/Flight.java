package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

/**
 * Flight model; the snake_case field names mirror the JSON property names. The dates are kept as
 * the ISO text the server sends.
 */
public class Flight extends Model {
    /**
     * Local id, set through setID when a row is read from DBHelper. A flight read from the server
     * carries its id in the base model (getId()).
     */
    private String id;
    private String airline;
    private String number;
    /**
     * The dates stay as text; turning them into Date values is left to whoever reads them.
     */
    private String date_start;
    private String date_end;
    private String airport_start;
    private String airport_end;

    /**
     * This is a method of its own, not the base model's setId, so it sets only this local field.
     */
    public void setID(String id) {
        this.id = id;
    }

    /**
     * Null for a flight read from the server unless setID was called; that flight's id is in
     * getId().
     */
    public String getID() {
        return id;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getAirport_start() {
        return airport_start;
    }

    public void setAirport_start(String airport_start) {
        this.airport_start = airport_start;
    }

    public String getAirport_end() {
        return airport_end;
    }

    public void setAirport_end(String airport_end) {
        this.airport_end = airport_end;
    }
}
