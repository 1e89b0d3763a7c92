/*
 * Fills list rows for image folders, each row showing the folder name, its picture count, a check
 * mark when the folder reports isHidden(), and up to four thumbnails. getView inflates a row only
 * when no recycled view is given, finds its child views once and keeps them in a ViewHolder stored
 * as the view's tag. loadThumbnails then clears the four image slots and asks the adapter's single
 * ImageLoader for each file path. It uses one callback object per slot, so an image that arrives
 * later, or one found in the cache at once, is written into that holder.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.image.ImageLoader;
import com.galronia.qjwm.util.model.Folder;

import java.util.ArrayList;

public class ThumbnailFolderAdapter extends BaseAdapter {

    /**
     * Held by reference and never copied, so getCount, getItem and getView always read the
     * caller's current list.
     */
    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    /**
     * One loader for the whole adapter, shared by the thumbnail requests of every row.
     */
    private ImageLoader thumbLoader;

    public ThumbnailFolderAdapter(ArrayList<Folder> folders, Context context) {
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.thumbLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a folder's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Child views of one inflated row, looked up once and kept in the row's tag; the thumb fields
     * are the slots the per-slot callbacks write into.
     */
    class ViewHolder {
        public TextView folderName;
        public TextView picCount;
        public ImageView thumb1;
        public ImageView thumb2;
        public ImageView thumb3;
        public ImageView thumb4;
        public ImageView folderChecked;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.common_upload_thumbnail_folder_item, null);
            holder = new ViewHolder();
            holder.folderName = (TextView) view.findViewById(R.id.thumb_foldername);
            holder.picCount = (TextView) view.findViewById(R.id.pic_num);
            holder.thumb1 = (ImageView) view.findViewById(R.id.thumb_1);
            holder.thumb2 = (ImageView) view.findViewById(R.id.thumb_2);
            holder.thumb3 = (ImageView) view.findViewById(R.id.thumb_3);
            holder.thumb4 = (ImageView) view.findViewById(R.id.thumb_4);
            holder.folderChecked = (ImageView) view.findViewById(R.id.folder_checked);
            view.setTag(holder);
        } else {
            // Recycled row: reuse the holder attached when this view was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        holder.folderName.setText(folders.get(position).getName());
        // Appending an empty string turns the count into text, so a numeric count is not taken as
        // a string resource id by setText.
        holder.picCount.setText(folders.get(position).getCount() + "");
        // Reset to GONE first, because a recycled row may still show the mark left by the folder
        // it displayed before.
        holder.folderChecked.setVisibility(View.GONE);
        if (folders.get(position).isHidden()) {
            holder.folderChecked.setVisibility(View.VISIBLE);
            holder.folderChecked.setImageResource(R.drawable.pic_checked);
        }
        loadThumbnails(holder, folders.get(position).getFiles());
        return view;
    }

    // A cached image comes back at once and is handed to the callback here, as a loaded one is later
    private void loadThumbnail(String path, ImageLoader.ImageCallback callback) {
        Drawable cached = thumbLoader.loadImage(path, callback);
        if (cached != null) {
            callback.onImageLoaded(cached, path);
        }
    }

    // Cases fall through on purpose: each available path fills its thumbnail slot; the slots are
    // emptied first, as a recycled row still shows the pictures of its last folder
    public void loadThumbnails(ViewHolder holder, String[] paths) {
        holder.thumb1.setImageDrawable(null);
        holder.thumb2.setImageDrawable(null);
        holder.thumb3.setImageDrawable(null);
        holder.thumb4.setImageDrawable(null);
        // An empty array matches no case and leaves all slots cleared; with three paths, for
        // example, cases 3, 2 and 1 run, loading paths[2], paths[1] and paths[0].
        switch (paths.length) {
            case 4:
                loadThumbnail(paths[3], new ThumbFourCallback(holder));
            case 3:
                loadThumbnail(paths[2], new ThumbThreeCallback(holder));
            case 2:
                loadThumbnail(paths[1], new ThumbTwoCallback(holder));
            case 1:
                loadThumbnail(paths[0], new ImageSetter(holder) );
        }
    }
}
