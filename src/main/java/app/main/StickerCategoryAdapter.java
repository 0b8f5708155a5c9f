/*
 * Shows a fixed array of drawable icons as image rows and reports the tapped row's position to the
 * subclass.
 */
package app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * The list of categories, one icon a row. A tap calls onItemClick with the row's position.
 */
public abstract class StickerCategoryAdapter extends ArrayAdapter<Integer> {

    private final int[] icons;

    public StickerCategoryAdapter(Context context, int resource, int[] icons) {
        // No items go to the base adapter; the row count comes from icons through getCount, not
        // from the base adapter's list.
        super(context, resource);
        this.icons = icons;
    }

    public abstract void onItemClick(int position);

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // adjustViewBounds keeps each icon's aspect ratio as the row sizes itself.
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(icons[position]);
        // Set on every bind so a recycled row reports its new position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return imageView;
    }
}
