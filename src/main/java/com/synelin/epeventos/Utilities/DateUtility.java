/*
 * Formats one stored Date, read in the device's default time zone, into display strings. It
 * produces a timestamp shifted six hours ahead that ends in a literal "Z", a "HH:mm hrs." clock
 * time, and three date forms with Spanish day and month names. The name lookups are private switch
 * tables that the date formatters share, and calculatedays returns a new Date offset by whole
 * days. Every formatter returns null when the stored date is null, and each builds its own
 * Calendar from that date, so none of them changes it.
 */
package com.synelin.epeventos.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtility {

    /**
     * May be null; it is assigned only in the constructor.
     */
    private Date date;

    public DateUtility(Date date) {
        this.date = date;
    }

    public String getStringDate() {
        String realDate;
        if (date != null) {
            // A GregorianCalendar with the default zone and locale, so every field read below is
            // local time before the six-hour shift.
            Calendar cal = new GregorianCalendar();
            String mes;
            String dia;
            String hora;
            String min;
            // Hours 0-17 move six hours forward on the same day, e.g. 09:40 gives hour "15". The
            // day is bumped only in the wrap case, and that must happen before month and day are
            // read below so they reflect the shift.
            cal.setTime(date);
            //Hora
            if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {
                // Hours 18-23 wrap to 0-5 of the next day, e.g. 20:15 becomes "02:15"; the
                // calendar adds the day, so month and year carry too (the 31st at 19:00 gives the
                // 1st of the next month).
                hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) - 18);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            else
                hora = String.valueOf(cal.get(Calendar.HOUR_OF_DAY) + 6);
            //Mes
            if (cal.get(Calendar.MONTH) >= 9)
                mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
            else
                mes = "0" + String.valueOf(cal.get(Calendar.MONTH) + 1);
            // Padding comes after the shift because the shifted hour decides the width: 20:15
            // gives "2", which is padded to "02".
            if (Integer.valueOf(hora) < 10)
                hora = "0" + hora;
            //Dia
            if (cal.get(Calendar.DAY_OF_MONTH) >= 10)
                dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            else
                dia = "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            //Minutos
            if(cal.get(Calendar.MINUTE)>=10)
                min = String.valueOf(cal.get(Calendar.MINUTE));
            else
                min = "0" + String.valueOf(cal.get(Calendar.MINUTE));
            // Month is the zero-based MONTH plus one, padded to two digits (index 9 is the first
            // that needs no pad). The year is unpadded and seconds are always ":00.00", so the
            // stored seconds are dropped: local 20:15 on the 4th of month index 2 gives the year
            // followed by "-03-05T02:15:00.00Z".
            realDate = String.valueOf(cal.get(Calendar.YEAR)) + "-" + mes + "-" + dia +
                    "T" + hora + ":" + min + ":00.00Z";
        } else {
            realDate = null;
        }
        return realDate;
    }

    public String getTime() {
        String time;
        // There is no six-hour shift here: the local hour and minute are padded to two digits and
        // suffixed, e.g. 9:05 gives "09:05 hrs.".
        if(date!=null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            String hour;
            if(cal.get(Calendar.HOUR_OF_DAY) >= 10)
                hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            else
                hour = "0" + String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            time = hour + ":";
            if(cal.get(Calendar.MINUTE) >= 10)
                time = time + String.valueOf(cal.get(Calendar.MINUTE));
            else
                time = time + "0" + String.valueOf(cal.get(Calendar.MINUTE));
            time = time + " hrs.";
        } else {
            time = null;
        }
        return time;
    }

    public String getSimpleDate() {
        String realDate;
        // The day is unpadded and the month comes from getMonth, e.g. the 5th of month index 2
        // gives "5 Marzo " followed by the full year.
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            realDate = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " +
                    getMonth(cal.get(Calendar.MONTH)) + " " +
                    String.valueOf(cal.get(Calendar.YEAR));
        } else {
            realDate = null;
        }
        return realDate;
    }

    public String getFullDate() {
        String realDate;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching getDay's cases, so the result looks like
        // "Lunes 5, Marzo " plus the year.
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            realDate = getDay(cal.get(Calendar.DAY_OF_WEEK)) + " " +
                    String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + ", " +
                    getMonth(cal.get(Calendar.MONTH)) + " " +
                    String.valueOf(cal.get(Calendar.YEAR));
        } else {
            realDate = null;
        }
        return realDate;
    }

    public String getReducedDate() {
        String realDate;
        // No year: weekday and month abbreviations, then the unpadded day, e.g. "lun, mar, 5".
        // "mar" is both Tuesday and March in these tables, so only its position tells them apart.
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            realDate = getDaySmall(cal.get(Calendar.DAY_OF_WEEK)) + ", " +
                    getMonthSmall(cal.get(Calendar.MONTH)) + ", " +
                    String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        } else {
            realDate = null;
        }
        return realDate;
    }

    /**
     * Adds the given number of days to the stored date; negative values go back.
     * Unlike the formatters, a null date is not guarded here.
     */
    public Date calculatedays(int days) {
        // Calendar.add carries across month and year ends, e.g. -1 on the 1st gives the last day
        // of the previous month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    private String getMonth(int m) {
        // Maps a zero-based Calendar.MONTH value to the full Spanish name; any value outside 0-11
        // yields the empty string.
        String mes = "";
        switch (m) {
            case Calendar.JANUARY:
                mes = "Enero";
                break;
            case Calendar.FEBRUARY:
                mes = "Febrero";
                break;
            case Calendar.MARCH:
                mes = "Marzo";
                break;
            case Calendar.APRIL:
                mes = "Abril";
                break;
            case Calendar.MAY:
                mes = "Mayo";
                break;
            case Calendar.JUNE:
                mes = "Junio";
                break;
            case Calendar.JULY:
                mes = "Julio";
                break;
            case Calendar.AUGUST:
                mes = "Agosto";
                break;
            case Calendar.SEPTEMBER:
                mes = "Septiembre";
                break;
            case Calendar.OCTOBER:
                mes = "Octubre";
                break;
            case Calendar.NOVEMBER:
                mes = "Noviembre";
                break;
            case Calendar.DECEMBER:
                mes = "Diciembre";
                break;
            default:
                break;
        }
        return mes;
    }

    private String getMonthSmall(int m) {
        // Three-letter lowercase forms of getMonth's names, with the same zero-based input and an
        // empty string for unknown values.
        String mes = "";
        switch (m) {
            case Calendar.JANUARY:
                mes = "ene";
                break;
            case Calendar.FEBRUARY:
                mes = "feb";
                break;
            case Calendar.MARCH:
                mes = "mar";
                break;
            case Calendar.APRIL:
                mes = "abr";
                break;
            case Calendar.MAY:
                mes = "may";
                break;
            case Calendar.JUNE:
                mes = "jun";
                break;
            case Calendar.JULY:
                mes = "jul";
                break;
            case Calendar.AUGUST:
                mes = "ago";
                break;
            case Calendar.SEPTEMBER:
                mes = "sep";
                break;
            case Calendar.OCTOBER:
                mes = "oct";
                break;
            case Calendar.NOVEMBER:
                mes = "nov";
                break;
            case Calendar.DECEMBER:
                mes = "dic";
                break;
            default:
                break;
        }
        return mes;
    }

    private String getDay(int d) {
        // Maps Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday) to the capitalised Spanish name;
        // other values give an empty string.
        String dia = "";
        switch (d) {
            case Calendar.SUNDAY:
                dia = "Domingo";
                break;
            case Calendar.MONDAY:
                dia = "Lunes";
                break;
            case Calendar.TUESDAY:
                dia = "Martes";
                break;
            case Calendar.WEDNESDAY:
                dia = "Miércoles";
                break;
            case Calendar.THURSDAY:
                dia = "Jueves";
                break;
            case Calendar.FRIDAY:
                dia = "Viernes";
                break;
            case Calendar.SATURDAY:
                dia = "Sábado";
                break;
            default:
                break;
        }
        return dia;
    }

    private String getDaySmall(int d) {
        // Lowercase three-letter weekday forms for the same 1-7 range, written without accents;
        // other values give an empty string.
        String dia = "";
        switch (d) {
            case Calendar.SUNDAY:
                dia = "dom";
                break;
            case Calendar.MONDAY:
                dia = "lun";
                break;
            case Calendar.TUESDAY:
                dia = "mar";
                break;
            case Calendar.WEDNESDAY:
                dia = "mie";
                break;
            case Calendar.THURSDAY:
                dia = "jue";
                break;
            case Calendar.FRIDAY:
                dia = "vie";
                break;
            case Calendar.SATURDAY:
                dia = "sab";
                break;
            default:
                break;
        }
        return dia;
    }

}
