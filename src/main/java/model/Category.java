package model;

/** A channel category of the catalog; id is the value sent to the channel-list API. */
public class Category {
    public String id;
    public String title;
}
