/*
 * Holds three private ints that only the constructor sets, with no range checks.
 */
package net.ralverio.np.ticket;

/**
 * A calendar date from a ticket (date of birth), as year, month and day.
 */
public class NPDate
{
    private int year;
    private int month;
    private int day;

    /**
     * @param pYear  year, e.g. 1999
     * @param pMonth month, 1 to 12
     * @param pDay   day of the month
     */
    public NPDate(int pYear, int pMonth, int pDay)
    {
        this.year = pYear;
        this.month = pMonth;
        this.day = pDay;
    }

    /**
     * Prints as year/month/day, as NPDateElement does.
     */
    public String toString()
    {
        // Numbers are printed without zero padding, so one-digit months and days stay one
        // character.
        return year + "/" + month + "/" + day;
    }
}
