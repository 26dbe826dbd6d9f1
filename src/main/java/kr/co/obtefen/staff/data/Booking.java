/*
 * Holds one booking as a mutable record with public fields. Every String field starts empty rather
 * than null, and the int fields start at zero, so readers need no null checks unless a caller
 * assigns null.
 */
package kr.co.obtefen.staff.data;

public final class Booking {

    public String userId = "";

    public String startbranName = "";

    public String userSpecial = "";

    public String userName = "";

    public String userTel = "";

    public String userEmail = "";

    public String bookingSDate = "";

    public String bookingEDate = "";

    public String rsttRns = "";

    public String rstoName = "";

    public String carNumber = "";

    public int id;
    public int rsttCode;
    public int rstCode;
    public int bookingCnt;

    public String indate = "";

    /**
     * A new Booking starts as APPLY until a caller assigns another status.
     */
    public BookingStatus status = BookingStatus.APPLY;

    public String comment = "";

    public String rstName = "";

    public String rsttName = "";

    public String commentUser = "";


    public enum BookingStatus {
        APPLY,
        CHECK,
        END,
        DENY,
        MYDENY
    }
}
