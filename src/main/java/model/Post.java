/*
 * A post from JSON; only its synopsis is kept, empty by default.
 */
package model;

public class Post {
    public String synopsis = "";
}
