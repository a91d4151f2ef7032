package model;

/** A live channel of the catalog, as CatalogJsonParser reads it and the Live TV screen shows it. */
public class Channel {
    public String contentId;
    public String channelCode;
    public String favoriteCode;
    public String name = "";
    public String subtitle = "";
    public String logoUrl;
    public String geoBlock;
    public boolean hasCatchUp;
    public String concurrent;

    public void setTitle(String title) {
        this.name = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
