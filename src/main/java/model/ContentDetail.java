/*
 * A content's detail text, blackout start, stream info and ad value.
 */
package model;

public class ContentDetail {
    public String detail;
    public String blackoutStartDate;
    public StreamInfo stream;
    public String ads;
}
