/*
 * Extracts post.synopsis into a single Post, returned in a list that is cleared and reused on each
 * call; a missing synopsis leaves the list empty.
 */
package app.json;

import model.Post;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostJsonParser {

    public Post post;

    public ArrayList<Post> posts = new ArrayList<>();

    public final ArrayList<Post> parsePosts(JSONObject jsonObject) {
        this.posts.clear();
        try {
            this.post = new Post();
            this.post.synopsis = jsonObject.getJSONObject("post").getString("synopsis");
            this.posts.add(this.post);
        } catch (JSONException ignored) {
        }
        return this.posts;
    }
}
