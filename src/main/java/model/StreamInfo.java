/*
 * A stream's URL, license, version and interval, all kept as strings.
 */
package model;

public class StreamInfo {
    public String url;
    public String license;
    public String version;
    public String interval;
}
