/*
 * Parses strings shaped like Java Map and List toString output, "{key=value, key=value}" and "[a,
 * b]", into coordinates, dates, id lists, room flags and a FlightHolder. Each map-style parser
 * strips one character from each end and splits entries on ", " (getLat on ","), so keys and
 * values must not contain those separators or "=". getDate undoes DateUtility.getStringDate's
 * six-hour shift, and getFlightData reuses it for date fields by building a new StringParser for
 * each value.
 */
package com.synelin.epeventos.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class StringParser {

    /**
     * May be null. getLat, getLng, getDate, getidSpeakers and getSpeakers check for null;
     * getAvailableRooms and getFlightData need it non-null.
     */
    private String string;


    public StringParser(String string) {
        this.string = string;
    }

    public Double getLat() {
        Double lat;
        // Takes the value of the first entry, so lat must come first: "{lat=19.43, lng=-99.13}"
        // gives 19.43. The "lat" test only checks that the text appears somewhere.
        if(this.string != null && this.string.contains("lat")) {
            String substring = string.substring(1,string.length()-1);
            String[] tokens = substring.split(",");
            lat = Double.valueOf(tokens[0].split("=")[1]);
        } else {
            lat = null;
        }
        return lat;
    }

    public Double getLng() {
        Double lng;
        // Takes the value of the second entry, so lng must come second: the same example gives
        // -99.13.
        if(this.string != null && this.string.contains("lng")) {
            String substring = string.substring(1,string.length()-1);
            String[] tokens = substring.split(", ");
            lng = Double.valueOf(tokens[1].split("=")[1]);
        } else {
            lng = null;
        }
        return lng;
    }

    public Date getDate() {
        Date date;
        // Expects "yyyy-MM-ddTHH:mm:ss" with at least eight characters after the T. Only hour and
        // minute are used, and six hours are subtracted: "T02:15" gives 20:15 on the previous day.
        if(this.string != null && this.string.contains("-") && this.string.contains("T") && this.string.contains(":")) {
            String[] splitFirst = string.split("T");
            String[] splitCal = splitFirst[0].split("-");
            int hour;
            int dayShift = 0;
            String[] splitTime = splitFirst[1].substring(0,8).split(":");
            if(Integer.valueOf(splitTime[0]) >= 0 && Integer.valueOf(splitTime[0]) < 6) {
                dayShift = 1;
                hour = Integer.valueOf(splitTime[0]) + 18;
            } else {
                hour = Integer.valueOf(splitTime[0]) - 6;
            }
            // GregorianCalendar is lenient by default, so day 0 (the 1st shifted back) rolls to
            // the last day of the previous month or year. The -1 makes the month zero-based.
            Calendar cal = new GregorianCalendar(
                    Integer.valueOf(splitCal[0]),
                    Integer.valueOf(splitCal[1]) - 1,
                    Integer.valueOf(splitCal[2]) - dayShift,
                    hour,
                    Integer.valueOf(splitTime[1]));
            // The Calendar uses the default time zone, so the fields are read as local time and
            // any zone text after the seconds is ignored.
            date = cal.getTime();
        } else {
            date = null;
        }
        return date;
    }

    public ArrayList<String> getidSpeakers() {
        ArrayList<String> speakers;
        // Null gives an empty list, not null.
        if(this.string == null) {
            speakers = new ArrayList<>();
        } else {
            String delims = "[\\[\\], ]+";

            //[<id>, <id>]
            String[] auxSpeakers = this.string.split(delims);
            speakers = new ArrayList<>();
            for(String a : auxSpeakers) {
                speakers.add(a);
            }
        }
        return speakers;
    }

    public ArrayList<String> getSpeakers() {
        ArrayList<String> speakers;
        // Runs only when "speaker" is the first key, starting right after the opening character.
        if(this.string != null && this.string.indexOf("speaker") == 1) {
            //{speaker=<id>, lat=<lat>, lng=<lng>}
            String[] vals = this.string.substring(1, this.string.length()-1).split(", ");
            speakers = new ArrayList<>();
            for(int x=0; x <= vals.length-1; x++) {
                // Takes the value of every entry whatever its key, so "{speaker=a1, lat=19.4,
                // lng=-99.1}" yields "a1", "19.4", "-99.1"; literal "null" values are skipped.
                String data = vals[x].split("=")[1];
                if(!data.equals("null")) {
                    // A linear scan keeps the list free of duplicates and preserves first-seen
                    // order.
                    boolean exist = false;
                    for(String s : speakers) {
                        if(data.equals(s)) {
                            exist = true;
                            break;
                        }
                    }
                    if(!exist)
                        speakers.add(data);
                }
            }
        } else {
            speakers = new ArrayList<>();
        }
        return speakers;
    }

    /*
     *  0 = simple
     *  1 = double
     *  2 = triple
     *  3 = fourfold
     * */

    public boolean[] getAvailableRooms() {
        // Absent keys stay false. Null is returned only when none of the four room words appears
        // anywhere in the text.
        boolean[] permissions= new boolean[] {false,false,false,false};
        if(this.string.contains("simple") ||
                this.string.contains("double") ||
                this.string.contains("triple") ||
                this.string.contains("fourfold")) {
            String[] vals = this.string.substring(1, this.string.length()-1).split(", ");
            for(int x=0; x <= vals.length-1; x++) {
                String[] prop = vals[x].split("=");
                switch (prop[0]) {
                    case "simple":
                        // Only the exact lowercase text "true" sets a flag; "True" or "1" leave it
                        // false.
                        permissions[0] = prop[1].equals("true") ? true : false;
                        break;
                    case "double":
                        permissions[1] = prop[1].equals("true") ? true : false;
                        break;
                    case "triple":
                        permissions[2] = prop[1].equals("true") ? true : false;
                        break;
                    case "fourfold":
                        permissions[3] = prop[1].equals("true") ? true : false;
                        break;
                }
            }
        } else {
            permissions = null;
        }
        return permissions;
    }

    public FlightHolder getFlightData() {
        FlightHolder flight;
        // A FlightHolder is built when any of these three keys appears. Keys not handled below are
        // skipped, so their fields are not set here.
        if(this.string.contains("airline") || this.string.contains("date_start") || this.string.contains("terminal_start")) {
            //{airline=AIC, flight_number=acaw322, date=null, terminal_start=ert, terminal_end=gdt}
            flight = new FlightHolder();
            String[] vals = this.string.substring(1, this.string.length()-1).split(", ");

            for(int x=0; x <= vals.length-1; x++) {
                String[] prop = vals[x].split("=");
                // For each key, the literal text "null" becomes a Java null and any other value is
                // stored as text.
                switch (prop[0]) {
                    case "airline":
                        if(prop[1].equals("null")) {
                            flight.setAirline(null);
                        } else {
                            flight.setAirline(prop[1]);
                        }
                        break;
                    case "flight_number":
                        if(prop[1].equals("null")) {
                            flight.setFlightNumber(null);
                        } else {
                            flight.setFlightNumber(prop[1]);
                        }
                        break;
                    case "passenger":
                        if(prop[1].equals("null")) {
                            flight.setPassangerType(null);
                        } else {
                            flight.setPassangerType(prop[1]);
                        }
                        break;
                    case "seat":
                        if(prop[1].equals("null")) {
                            flight.setSeat(null);
                        } else {
                            flight.setSeat(prop[1]);
                        }
                        break;
                    case "terminal_start":
                        if(prop[1].equals("null")) {
                            flight.setDeparture(null);
                        } else {
                            flight.setDeparture(prop[1]);
                        }
                        break;
                    case "terminal_end":
                        if(prop[1].equals("null")) {
                            flight.setArrival(null);
                        } else {
                            flight.setArrival(prop[1]);
                        }
                        break;
                    case "date_start":
                        if(prop[1].equals("null")) {
                            flight.setDateDeparture(null);
                        } else {
                            // Date values go through getDate, so they get its six-hour back shift;
                            // a value lacking "-", "T" or ":" becomes null.
                            flight.setDateDeparture(new StringParser(prop[1]).getDate());
                        }
                        break;
                    case "date_end":
                        if(prop[1].equals("null")) {
                            flight.setDateArrival(null);
                        } else {
                            flight.setDateArrival(new StringParser(prop[1]).getDate());
                        }
                        break;
                }
            }
        } else {
            flight = null;
        }
        return flight;
    }


}
