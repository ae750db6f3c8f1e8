/*
 * RecyclerView adapter that shows one thumbnail per Uri in uris. Each row is inflated from
 * layout_item_pdf, loaded with Glide and tagged with its Uri, so that OpenImageClickListener can
 * open it in a viewer on click.
 */
package app.crop;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ralvidor.connect.freevpn.key.R;

public final class UriImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Public and mutable; after changing or replacing it, the caller must notify the adapter so
     * RecyclerView redraws.
     */
    public ArrayList<Uri> uris;

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.img_center);
        }
    }

    public UriImageAdapter(Context context) {
        this.context = context;
        this.uris = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.uris.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        Uri uri = this.uris.get(position);
        // Rebinding a recycled holder overwrites the tag, so a click opens the Uri of the row now
        // shown.
        imageViewHolder.imageView.setTag(uri);
        Glide.with(this.context).load(uri).into(imageViewHolder.imageView);
        imageViewHolder.imageView.setOnClickListener(new OpenImageClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_pdf, viewGroup, false);
        return new ImageViewHolder(itemView);
    }
}
