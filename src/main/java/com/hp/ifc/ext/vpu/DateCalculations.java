package com.hp.ifc.ext.vpu;

import java.io.Serializable;
import java.util.Date;

/**
 * Static methods and constants that are used to perform conversions between
 * date formats.
 * <p>
 * SD measures dates as a floating point number of days since the 30th of
 * December 1899, while java measures the number of milliseconds elapsed
 * since 01-01-1970.
 * <p>
 * Dates converted to UTC are rounded to the nearest minute (rounding down
 * times with seconds below 30 and up times with seconds above or equal 30).
 * The conversions are adjusted for the differences in time zones.
 */
public class DateCalculations
    implements Serializable
{
    /**
     * Number of days in the years 1899 - 1969
     */
    private static final long days_in_year_1899 = 1;
    private static final long days_in_year_1900 = 365;
    private static final long days_in_year_1901 = 365;
    private static final long days_in_year_1902 = 365;
    private static final long days_in_year_1903 = 365;
    private static final long days_in_year_1904 = 366;
    private static final long days_in_year_1905 = 365;
    private static final long days_in_year_1906 = 365;
    private static final long days_in_year_1907 = 365;
    private static final long days_in_year_1908 = 366;
    private static final long days_in_year_1909 = 365;
    private static final long days_in_year_1910 = 365;
    private static final long days_in_year_1911 = 365;
    private static final long days_in_year_1912 = 366;
    private static final long days_in_year_1913 = 365;
    private static final long days_in_year_1914 = 365;
    private static final long days_in_year_1915 = 365;
    private static final long days_in_year_1916 = 366;
    private static final long days_in_year_1917 = 365;
    private static final long days_in_year_1918 = 365;
    private static final long days_in_year_1919 = 365;
    private static final long days_in_year_1920 = 366;
    private static final long days_in_year_1921 = 365;
    private static final long days_in_year_1922 = 365;
    private static final long days_in_year_1923 = 365;
    private static final long days_in_year_1924 = 366;
    private static final long days_in_year_1925 = 365;
    private static final long days_in_year_1926 = 365;
    private static final long days_in_year_1927 = 365;
    private static final long days_in_year_1928 = 366;
    private static final long days_in_year_1929 = 365;
    private static final long days_in_year_1930 = 365;
    private static final long days_in_year_1931 = 365;
    private static final long days_in_year_1932 = 366;
    private static final long days_in_year_1933 = 365;
    private static final long days_in_year_1934 = 365;
    private static final long days_in_year_1935 = 365;
    private static final long days_in_year_1936 = 366;
    private static final long days_in_year_1937 = 365;
    private static final long days_in_year_1938 = 365;
    private static final long days_in_year_1939 = 365;
    private static final long days_in_year_1940 = 366;
    private static final long days_in_year_1941 = 365;
    private static final long days_in_year_1942 = 365;
    private static final long days_in_year_1943 = 365;
    private static final long days_in_year_1944 = 366;
    private static final long days_in_year_1945 = 365;
    private static final long days_in_year_1946 = 365;
    private static final long days_in_year_1947 = 365;
    private static final long days_in_year_1948 = 366;
    private static final long days_in_year_1949 = 365;
    private static final long days_in_year_1950 = 365;
    private static final long days_in_year_1951 = 365;
    private static final long days_in_year_1952 = 366;
    private static final long days_in_year_1953 = 365;
    private static final long days_in_year_1954 = 365;
    private static final long days_in_year_1955 = 365;
    private static final long days_in_year_1956 = 366;
    private static final long days_in_year_1957 = 365;
    private static final long days_in_year_1958 = 365;
    private static final long days_in_year_1959 = 365;
    private static final long days_in_year_1960 = 366;
    private static final long days_in_year_1961 = 365;
    private static final long days_in_year_1962 = 365;
    private static final long days_in_year_1963 = 365;
    private static final long days_in_year_1964 = 366;
    private static final long days_in_year_1965 = 365;
    private static final long days_in_year_1966 = 365;
    private static final long days_in_year_1967 = 365;
    private static final long days_in_year_1968 = 366;
    private static final long days_in_year_1969 = 365;

    private static final long microsoft_correction = 2;

    /**
     * Number of days from 30-12-1899 to 01-01-1970.
     */
    private static final long diff_days = 25569;

    /**
     * The conversion between days and seconds...
     */
    private static final long seconds_in_one_day = 86400;

    /**
     * The conversion between days and milliseconds...
     */
    public static final long milliseconds_in_one_day = 86400000;

    /**
     * Number of seconds from 30-12-1899 to 01-01-1970.
     */
    private static final long diff_seconds = 2209161600l;

    public static final String REVISION = "/main/SD45_SPX/SD45_SP7/SP7_OVUM/1";


    /**
     * Converts a date expressed as a number of days since 12-30-1899 to
     * a java Date object expressed as a number of milliseconds since 1-1-1970.
     * NOTE: The time zone must be corrected.
     */
    public static Date sd_date2java_date(Double dDateDays)
    {
        double dDate = 0;
        long lMilliseconds = 0;
        Date ddResult = null;

        if (dDateDays == null)
        {
            return null;
        }

        dDate = dDateDays.doubleValue();
        // The cast truncates toward zero, dropping fractions of a millisecond. Example: 25569.5
        // days is 0.5 days past the 1970 epoch, which is 43,200,000 ms, or 12:00 UTC on
        // 01-01-1970. Values below 25569 give negative milliseconds, i.e. dates before 1970.
        lMilliseconds = (long) ((dDate - diff_days) * milliseconds_in_one_day);
        ddResult = new Date(lMilliseconds);

        return ddResult;
    }

    /**
     * Converts a java date (expressed as number of milliseconds since
     * 1970-Jan-1 00:00) to an SD date (expressed as a number of days since
     * 1899-Dec-30 00:00)
     */
    public static Double java_date2sd_date(Date ddJavaDate)
    {
        double dDays = 0.0;

        if (ddJavaDate == null)
        {
            return null;
        }

        // Example: 0 ms gives 25569.0, and 43,200,000 ms gives 25569.5.
        dDays = ((double) ddJavaDate.getTime() /
            (double) milliseconds_in_one_day) + diff_days;
        return new Double(dDays);
    }

    /**
     * This method applies the local time zone's adjustment in minutes.
     * The minutes are subtracted since the time zone offset is positive for
     * zones lagging behind the GMT timezone.
     */
    public static Date sd_date2java_local_date(Double dDateInDays)
    {
        if (dDateInDays == null)
        {
            return null;
        }


        long lMilliseconds = 0;
        Date ddResult = null;

        lMilliseconds = (long) ((dDateInDays - diff_days) *
            milliseconds_in_one_day);
        ddResult = new Date(lMilliseconds);
        // getTimezoneOffset returns minutes, positive west of UTC. In a zone at UTC-5 (300
        // minutes) the instant therefore moves 18000 seconds earlier. The offset is read at the
        // unshifted instant, so near a daylight-saving change it can differ from the offset at the
        // result. setSeconds carries out-of-range values into minutes, hours and days.
        ddResult.setSeconds(ddResult.getSeconds() -
            (ddResult.getTimezoneOffset() * 60));

        return ddResult;
    }

    /**
     * This method applies the time zone's adjustment in minutes, so that
     * the hours and dates of the result are in UTC time zone, and rounds the
     * result to the nearest minute.
     */
    public static Date sd_date2java_utc_date(Double dDateInDays)
    {
        if (dDateInDays == null)
        {
            return null;
        }

        long lMilliseconds = 0;
        Date ddResult = null;

        lMilliseconds = (long) ((dDateInDays - diff_days) *
            milliseconds_in_one_day);
        ddResult = new Date(lMilliseconds);

        // This is the opposite shift: at UTC-5 the instant moves 18000 seconds later. The Date's
        // default-zone fields (getHours, getDate) then show the wall-clock time held by the SD
        // value.
        ddResult.setSeconds(ddResult.getSeconds() +
            (ddResult.getTimezoneOffset() * 60));

        // Rounding happens after the shift, on the default-zone seconds field.
        ddResult = roundSeconds(ddResult);

        return ddResult;
    }

    /**
     * This method compares two dates to see if they are in the same day
     * NOTE: The dates are assumed to be in UTC time zone.
     */
    public static boolean onSameDay(Date ddOne, Date ddTwo)
    {
        // Compares year, month and day of month as read in the default time zone. Dates from
        // sd_date2java_utc_date carry their SD calendar day in those fields. A null argument
        // throws NullPointerException.
        if (ddOne.getYear() == ddTwo.getYear() &&
        ddOne.getMonth() == ddTwo.getMonth() &&
        ddOne.getDate() == ddTwo.getDate())
        {
            return true;
        }
        return false;
    }

    /**
     * This method rounds a date up or down to the nearest minute
     */
    private static Date roundSeconds(Date ddDate)
    {
        // Mutates and returns the same Date instance. Example: 10:14:30 becomes 10:15:00 and
        // 10:14:29.999 becomes 10:14:00.000. A minute of 59 rolls into the next hour.
        int seconds = ddDate.getSeconds();
        ddDate.setTime(ddDate.getTime() - Math.floorMod(ddDate.getTime(), 1000L));
        ddDate.setSeconds(0);
        if (seconds >= 30)
        {
            ddDate.setMinutes(ddDate.getMinutes() + 1);
        }
        return ddDate;
    }
}


// End of DateCalculations class
