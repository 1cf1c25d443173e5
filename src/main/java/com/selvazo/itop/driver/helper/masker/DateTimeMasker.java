/*
 * Parses and formats date strings with a fixed Indonesian locale, and counts day spans or checks
 * dates against the device's current day. Formatting helpers return an empty string when parsing
 * fails. strToDate is the shared parser behind the day counts and range checks. Each call builds
 * its own SimpleDateFormat, so calls share no formatter state.
 */
package com.selvazo.itop.driver.helper.masker;

import android.support.annotation.Nullable;

import com.selvazo.itop.driver.helper.utils.See;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeMasker {

    /**
     * "in" is Java's legacy language code for Indonesian, and it decides the month names that the
     * MMM patterns produce.
     */
    private static Locale ID = new Locale("in","ID", "ID");
    private static Locale EN = Locale.ENGLISH;


    /**
     * Keeps only the day, the short month and the year; a parse failure is printed and gives ""
     * rather than null.
     */
    public static String rawPretty(String timestamp){
        Date date = null;
        DateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ID);
        try {date = mySimpleDateFormat.parse(timestamp);} catch (ParseException e) {e.printStackTrace();}
        if( date != null ){ return new SimpleDateFormat("d MMM yyyy", ID).format(date); }else{ return ""; }


    }
    /**
     * The source pattern must match the input, or the result is ""; titlePeriode relies on this.
     */
    public static String convert(String timestamp, String sourceFormat, String exportFormat){
        Date date = null;
        DateFormat mySimpleDateFormat = new SimpleDateFormat(sourceFormat, ID);
        try {date = mySimpleDateFormat.parse(timestamp);} catch (ParseException e) {e.printStackTrace();}
        if( date != null ){ return new SimpleDateFormat(exportFormat, ID).format(date); }else{ return ""; }


    }

    /**
     * Uses the same pattern that rawPretty and strToLong parse, so values written here read back
     * through them.
     */
    public static String createAt(){

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ID);
        return myFormat.format(Calendar.getInstance().getTime());
    }

    public static String thisYear(){

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy", ID);
        return myFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Parsing stops at the end of the pattern, so a trailing time is ignored and the result is
     * local midnight.
     */
    @Nullable
    public static Date strToDate(String timestamp){
        Date date = null;
        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", ID);
        try {date = mySimpleDateFormat.parse(timestamp);} catch (ParseException e) {e.printStackTrace();}
        if( date != null ){ return date; }else{ return null; }
    }
    /**
     * Only hours and minutes are read; the date part is the formatter's default day.
     */
    @Nullable
    public static Date strToTime(String timestamp){
        Date date = null;
        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("HH:mm", ID);
        try {date = mySimpleDateFormat.parse(timestamp);} catch (ParseException e) {e.printStackTrace();}
        if( date != null ){ return date; }else{ return null; }
    }
    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long strToLong(String timestamp){
        Date date = null;
        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ID);
        try {date = mySimpleDateFormat.parse(timestamp);} catch (ParseException e) {e.printStackTrace();}
        if( date != null ){ return date.getTime(); }else{ return 0; }
    }

    /**
     * Whole days from the date's midnight until now; TimeUnit.DAYS.convert truncates, so 129600000
     * ms (36 hours) counts as 1. A future date gives a negative number.
     */
    public static String dayTo(String timestamp){
        if(timestamp == null){
            return "0";
        }
        if(timestamp.isEmpty()){
            return "0";
        }

        Date startDate = strToDate(timestamp);
        Date endDate = Calendar.getInstance().getTime();

        long diff = endDate.getTime() - startDate.getTime();
        return String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
    }
    /**
     * Two dates 172800000 ms apart give "2". If either input is null or empty, the result is "0".
     */
    public static String dayTotal(String startTS, String endTS){
        if(startTS == null || endTS == null){
            return "0";
        }
        if(startTS.isEmpty() || endTS.isEmpty()){
            return "0";
        }

        Date startDate = strToDate(startTS);
        Date endDate = strToDate(endTS);


        long diff = endDate.getTime() - startDate.getTime();
        return String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
    }

    /**
     * Only the end date shows the year; each side is empty on its own if it fails to parse as
     * yyyy-MM-dd.
     */
    public static String titlePeriode(String startDate, String endDate){
        return convert(startDate, "yyyy-MM-dd", "d MMM")+" - "+convert(endDate, "yyyy-MM-dd", "d MMM yyyy");
    }

    /**
     * Inclusive check that today lies between the two dates. Milliseconds are cleared because
     * strToDate returns exact midnights and equals compares to the millisecond.
     */
    public static Boolean isInRange(String startDate, String endDate) {
        Date dateStart = strToDate(startDate);
        Date dateEnd = strToDate(endDate);


        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);

        Date datetap = calendar.getTime();

        See.log(datetap.toString()+" ; "+dateStart.toString()+" ; "+dateEnd.toString());

        if(datetap.equals(dateStart) || datetap.equals(dateEnd) ||
                (datetap.before(dateEnd) && datetap.after(dateStart))){
            return true;
        }else {
            return false;
        }
    }

    public static Boolean isFuture(String eventDate) {
        Date dateEvent = strToDate(eventDate);

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        Date datetap = calendar.getTime();

        // A failed parse counts as a future date.
        if(dateEvent == null){
            return true;
        }else if(dateEvent.after(datetap)){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Compares only year, month and day of month against the current day, using the default time
     * zone.
     */
    public static Boolean isToday(String eventDate){
        Date dateEvent = strToDate(eventDate);
        Calendar dateComp = Calendar.getInstance();
        dateComp.setTime(dateEvent);
        dateComp.set( Calendar.HOUR_OF_DAY, 00 );
        dateComp.set( Calendar.MINUTE, 00 );
        dateComp.set( Calendar.SECOND, 00 );
        Calendar today = Calendar.getInstance();
        today.set( Calendar.HOUR_OF_DAY, 00 );
        today.set( Calendar.MINUTE, 00 );
        today.set( Calendar.SECOND, 00 );
        today.getTime();

        if (
                (dateComp.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
                        (dateComp.get(Calendar.MONTH) == today.get(Calendar.MONTH)) &&
                        (dateComp.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) ) {
            return true;
        } else {
            return false;
        }


    }
}
