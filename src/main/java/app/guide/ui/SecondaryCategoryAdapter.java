/*
 * Fills a category dialog list with strings using the same row layout as the main category list
 * but the secondary category font. Each row is inflated and styled once, and on reuse only its
 * text is set.
 */
package app.guide.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tdg.htv.R;

import util.FontLoader;

public final class SecondaryCategoryAdapter extends ArrayAdapter<String> {
    public Context context;
    public String[] items;
    public LayoutInflater inflater;
    public CategoryHolder holder;
    public int layoutResId;

    public SecondaryCategoryAdapter(Context context, String[] items) {
        // Handing the same array to ArrayAdapter keeps its count and items in step with the items
        // field.
        super(context, R.layout.item_category_dialog, items);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.layoutResId = R.layout.item_category_dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new CategoryHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.label.setTypeface(FontLoader.getSecondaryCategoryFont(context));
            // setTextSize with one argument uses scaled pixels, so 22 follows the user's font
            // scale.
            holder.label.setTextSize(22);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its font and size, so only the label text is replaced.
            holder = (CategoryHolder) convertView.getTag();
        }
        holder.label.setText(items[position]);
        return convertView;
    }

    public final class CategoryHolder {
        public TextView label;
    }
}
