/*
 * Backs a list of wallpaper thumbnails whose items are asset-relative paths. Each row loads its
 * image through Glide from the app's assets and shows the imgSelected marker only when its
 * position equals mSelected. dataChange moves the mark and asks the list to redraw.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.R;

import java.util.List;

// The wallpaper strip: a thumbnail per asset image, the selected one marked
public class ShowWallpaperAdapters extends BaseAdapter {
    private final Context mContext;
    private final List<String> mImages;
    private int mSelected;

    public ShowWallpaperAdapters(Context context, List<String> images, int selected) {
        mContext = context;
        mImages = images;
        mSelected = selected;
    }

    /**
     * A position outside 0..getCount()-1 hides every mark, since no row will match it.
     */
    public void dataChange(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only the image and the marker are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper, parent, false);
        }
        Glide.with(mContext).load("file:///android_asset/" + mImages.get(position)).into((ImageView) convertView.findViewById(R.id.imgWallpaper));
        // INVISIBLE rather than GONE keeps the marker's space, so rows don't change layout when
        // the selection moves.
        convertView.findViewById(R.id.imgSelected).setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
