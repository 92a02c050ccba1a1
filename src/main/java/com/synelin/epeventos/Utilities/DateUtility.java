package com.synelin.epeventos.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formats one Date, fixed at construction, into display and wire strings; every formatter returns
 * null when the date is null.
 */
public class DateUtility {

    private Date date;

    public DateUtility(Date date) {
        this.date = date;
    }

    /**
     * Builds an ISO-like string with a "Z" suffix by shifting the local hour forward six hours; no
     * timezone is read, so the offset is fixed.
     */
    public String getStringDate() {
        String realDate;
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            String mes;
            String dia;
            String hora;
            String min;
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
            // Pads single digits so the hour is always two characters, e.g. "7" becomes "07".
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
            // Seconds and fraction are always written as ":00.00", so sub-minute precision is
            // dropped.
            realDate = String.valueOf(cal.get(Calendar.YEAR)) + "-" + mes + "-" + dia +
                    "T" + hora + ":" + min + ":00.00Z";
        } else {
            realDate = null;
        }
        return realDate;
    }

    /**
     * Local 24-hour time with zero padding, e.g. 9:05 gives "09:05 hrs."; no offset applied here.
     */
    public String getTime() {
        String time;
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
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // Day is not zero padded, e.g. "5 Marzo 2024".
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
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), matching getDay's cases.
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
        if (date != null) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // Order is weekday, month, day, e.g. "lun, mar, 4".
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
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Calendar.MONTH is zero-based; out-of-range values return an empty string.
     */
    private String getMonth(int m) {
        String mes = "";
        switch (m) {
            case 0:
                mes = "Enero";
                break;
            case 1:
                mes = "Febrero";
                break;
            case 2:
                mes = "Marzo";
                break;
            case 3:
                mes = "Abril";
                break;
            case 4:
                mes = "Mayo";
                break;
            case 5:
                mes = "Junio";
                break;
            case 6:
                mes = "Julio";
                break;
            case 7:
                mes = "Agosto";
                break;
            case 8:
                mes = "Septiembre";
                break;
            case 9:
                mes = "Octubre";
                break;
            case 10:
                mes = "Noviembre";
                break;
            case 11:
                mes = "Diciembre";
                break;
            default:
                break;
        }
        return mes;
    }

    private String getMonthSmall(int m) {
        String mes = "";
        switch (m) {
            case 0:
                mes = "ene";
                break;
            case 1:
                mes = "feb";
                break;
            case 2:
                mes = "mar";
                break;
            case 3:
                mes = "abr";
                break;
            case 4:
                mes = "may";
                break;
            case 5:
                mes = "jun";
                break;
            case 6:
                mes = "jul";
                break;
            case 7:
                mes = "ago";
                break;
            case 8:
                mes = "sep";
                break;
            case 9:
                mes = "oct";
                break;
            case 10:
                mes = "nov";
                break;
            case 11:
                mes = "dic";
                break;
            default:
                break;
        }
        return mes;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values 1-7; anything else returns an empty string.
     */
    private String getDay(int d) {
        String dia = "";
        switch (d) {
            case 1:
                dia = "Domingo";
                break;
            case 2:
                dia = "Lunes";
                break;
            case 3:
                dia = "Martes";
                break;
            case 4:
                dia = "Miércoles";
                break;
            case 5:
                dia = "Jueves";
                break;
            case 6:
                dia = "Viernes";
                break;
            case 7:
                dia = "Sábado";
                break;
            default:
                break;
        }
        return dia;
    }

    private String getDaySmall(int d) {
        String dia = "";
        switch (d) {
            case 1:
                dia = "dom";
                break;
            case 2:
                dia = "lun";
                break;
            case 3:
                dia = "mar";
                break;
            case 4:
                dia = "mie";
                break;
            case 5:
                dia = "jue";
                break;
            case 6:
                dia = "vie";
                break;
            case 7:
                dia = "sab";
                break;
            default:
                break;
        }
        return dia;
    }

}
