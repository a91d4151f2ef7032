package model;

/** A page of the side menu; type is its kind ("home", "about", ...). */
public class Page {
    public String title;
    public String template;
    public String type;
    public String url;
}
