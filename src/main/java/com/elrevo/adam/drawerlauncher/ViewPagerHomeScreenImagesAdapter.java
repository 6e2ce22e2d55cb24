/*
 * Backs a ViewPager of home screen images, one full-bleed ImageView page per file path in
 * imageURLs, loaded with Picasso. Each page gets its own OnSwipeListener, built from twelve
 * gesture strings: a package name and a name for each of swipe up, swipe down, double tap, long
 * press, two-finger up and two-finger down. The constructor only stores these values, and
 * instantiateItem passes them on unchanged. The page view itself is the key the pager tracks,
 * which is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ViewPagerHomeScreenImagesAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageURLs;

    /**
     * Package names and names go in matching pairs per gesture; they must be passed in the same
     * order the OnSwipeListener constructor expects.
     */
    private String mGesturePackageNameUP, mGesturePackageNameDOWN, mGesturePackageNameDOUBLETAP,
            mGesturePackageNameLONGPRESS, mGesturePackageNameTWOFINGERUP, mGesturePackageNameTWOFINGERDOWN;
    private String mGestureNameUP, mGestureNameDOWN, mGestureNameDOUBLETAP, mGestureNameLONGPRESS,
            mGestureNameTWOFINGERUP, mGestureNameTWOFINGERDOWN;

    public ViewPagerHomeScreenImagesAdapter(Context context, ArrayList<String> imageURLs,
                                            String mGesturePackageNameUP, String mGesturePackageNameDOWN, String mGesturePackageNameDOUBLETAP,
                                            String mGesturePackageNameLONGPRESS, String mGesturePackageNameTWOFINGERUP, String mGesturePackageNameTWOFINGERDOWN,
                                            String mGestureNameUP, String mGestureNameDOWN, String mGestureNameDOUBLETAP, String mGestureNameLONGPRESS,
                                            String mGestureNameTWOFINGERUP, String mGestureNameTWOFINGERDOWN) {

        this.context = context;
        this.imageURLs = imageURLs;

        this.mGesturePackageNameUP = mGesturePackageNameUP;
        this.mGesturePackageNameDOWN = mGesturePackageNameDOWN;
        this.mGesturePackageNameDOUBLETAP = mGesturePackageNameDOUBLETAP;
        this.mGesturePackageNameLONGPRESS = mGesturePackageNameLONGPRESS;
        this.mGesturePackageNameTWOFINGERUP = mGesturePackageNameTWOFINGERUP;
        this.mGesturePackageNameTWOFINGERDOWN = mGesturePackageNameTWOFINGERDOWN;

        this.mGestureNameUP = mGestureNameUP;
        this.mGestureNameDOWN = mGestureNameDOWN;
        this.mGestureNameDOUBLETAP = mGestureNameDOUBLETAP;
        this.mGestureNameLONGPRESS = mGestureNameLONGPRESS;
        this.mGestureNameTWOFINGERUP = mGestureNameTWOFINGERUP;
        this.mGestureNameTWOFINGERDOWN = mGestureNameTWOFINGERDOWN;
    }

    @Override
    public int getCount() {
        // Counts every entry, including null paths.
        return imageURLs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and crops the overflow instead of letterboxing.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A new listener per page, so gestures work on whichever image is showing.
        imageView.setOnTouchListener(new OnSwipeListener(context,
                mGesturePackageNameUP, mGesturePackageNameDOWN, mGesturePackageNameDOUBLETAP,
                mGesturePackageNameLONGPRESS, mGesturePackageNameTWOFINGERUP, mGesturePackageNameTWOFINGERDOWN,
                mGestureNameUP, mGestureNameDOWN, mGestureNameDOUBLETAP, mGestureNameLONGPRESS,
                mGestureNameTWOFINGERUP, mGestureNameTWOFINGERDOWN
        ));

        // Only a non-null path is decoded and attached to the container.
        if (imageURLs.get(position) != null) {
            File imageFile = new File(imageURLs.get(position));
            // fit() waits until the view has been measured, then resizes the image to the view's
            // size. If the file cannot be loaded, default_homescreen is shown instead.
            Picasso.with(context)
                    .load(imageFile)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.default_homescreen)
                    .into(imageView);
            container.addView(imageView);
        }

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the page key and the page view are the same object.
        return view == object;
    }
}
