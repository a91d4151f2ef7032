/*
 * Reads the page list under pages.Pages.item into Page objects, keeping its results in instance
 * fields that each call overwrites.
 */
package app.json;

import model.Page;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageJsonParser {

    public Page page;

    public ArrayList<Page> pages = new ArrayList<>();

    public JSONObject root;

    public final ArrayList<Page> parsePages(JSONObject jsonObject) throws Exception {
        // The same list object is cleared and returned on every call, so a list from an earlier
        // call changes when the parser runs again.
        this.pages.clear();
        try {
            this.root = jsonObject;
            JSONArray jsonArray = this.root.getJSONObject("pages").getJSONObject("Pages").getJSONArray("item");
            for (int i = 0; i < jsonArray.length(); i++) {
                this.page = new Page();
                this.root = jsonArray.getJSONObject(i);
                this.page.title = this.root.getString("title");
                // icon and icon_active are read only so that an item lacking them throws.
                this.root.getString("icon");
                this.root.getString("icon_active");
                this.page.template = this.root.getString("template");
                this.page.type = this.root.getString("type");
                this.page.url = this.root.getString("url");
                this.pages.add(this.page);
            }
            return this.pages;
        } catch (JSONException e) {
            // On failure, the pages parsed before the bad item remain, and that partial list is
            // returned.
            e.getMessage();
        }
        return this.pages;
    }
}
