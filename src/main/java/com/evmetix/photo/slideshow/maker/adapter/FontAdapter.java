/*
 * Makes one row per asset path: each row inflates font_list_item, whose root view must be a
 * TextView for the bind cast, and gets its typeface loaded from the assets when bound.
 */
package com.evmetix.photo.slideshow.maker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.photo.slideshow.maker.R;

/** Shows the layout's sample word in each font, given as paths in the assets. */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] fontAssetPaths;

    public FontAdapter(Context context, String[] fontAssetPaths) {
        this.context = context;
        this.fontAssetPaths = fontAssetPaths;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false)) {
        };
    }

    /**
     * The font is read from the assets again on every bind, with no caching; a path with no
     * matching asset makes the load throw.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssetPaths[position]));
    }

    @Override
    public int getItemCount() {
        return fontAssetPaths.length;
    }
}
