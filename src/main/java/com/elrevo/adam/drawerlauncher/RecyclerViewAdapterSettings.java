/*
 * Shows one thumbnail per stored file path, loaded through Picasso. A tap shows a hint snackbar. A
 * long press opens a confirm dialog, and Delete there removes the path from the list, updates the
 * RecyclerView and calls resetData on the hosting MyHomeScreenImagesChoice. The list is held by
 * reference, so deletions change the caller's list too.
 */
package com.elrevo.adam.drawerlauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class RecyclerViewAdapterSettings extends RecyclerView.Adapter<RecyclerViewAdapterSettings.ViewHolder> {
    ArrayList<String> myThumbnails;
    Context context;


    public RecyclerViewAdapterSettings(Context context, ArrayList<String> myThumbnails) {
        this.context = context;
        this.myThumbnails = myThumbnails;
    }

    @Override
    public RecyclerViewAdapterSettings.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // this assigns the xml file to a view
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_settings, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each entry is a file path. Picasso loads it and scales it to 400 by 300 pixels before
        // setting it, so large images are shown at a bounded size.
        File f = new File(myThumbnails.get(position));
        Picasso.with(context)
                .load(f)
                .resize(400, 300)
                .into(holder.mImage);

        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Long press image to delete it", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        holder.mImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // A new dialog is built for each long press, and only its Delete button changes
                // data.
                AlertDialog.Builder alertDialog = new  AlertDialog.Builder(context);
                alertDialog.setMessage("Delete Image?");

                alertDialog.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by index, using the position captured when the row was
                                // bound. The cast that follows means the context must be a
                                // MyHomeScreenImagesChoice.
                                myThumbnails.remove(position);
                                notifyItemRemoved(position);
                                // Rebinding from the removed index onward gives later rows
                                // listeners with their new, shifted positions. With 5 paths and
                                // index 1 deleted, rows are rebound from 1 with count 4.
                                notifyItemRangeChanged(position, myThumbnails.size());
                                ((MyHomeScreenImagesChoice)context).resetData();
                                Snackbar.make(view, "The image has been deleted", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();

                            }
                        });

                // Cancel does nothing of its own, and the dialog closes when either button is
                // pressed.
                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alertDialog.create().show();

                // Returning true consumes the long press, so the tap listener's snackbar does not
                // also appear when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return myThumbnails.size();
    }

    /**
     * Only the image view is looked up, since each row shows just the thumbnail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView textView;
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mImage = itemView.findViewById(R.id.imageview_settings);
        }
    }
}
