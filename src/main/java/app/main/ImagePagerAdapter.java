/*
 * Pages a caller-supplied vector of LinearLayouts and fills each page lazily with one image from
 * AppConstants.PAGE_ICONS at that page's index. Tapping the image opens the store listing named by
 * PAGE_NAMES at the same index. Pages are reused: destroyItem strips their children, so
 * instantiateItem rebuilds the image and its listener when the page returns.
 */
package app.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

import app.util.AppConstants;
import app.util.ImageUtils;

public class ImagePagerAdapter extends PagerAdapter {

	private Vector<LinearLayout> pages;
	private Context context;
	private int sdkVersion = 0;
	private int screenHeight;
	private int screenWidth;

	public ImagePagerAdapter(Context context, Vector<LinearLayout> pages,int screenWidth, int screenHeight) {
		super();
		this.context = context;
		this.pages = pages;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		sdkVersion = Build.VERSION.SDK_INT;
	}

	@SuppressLint("NewApi")
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LinearLayout view = ((LinearLayout) object);
		// Clearing the children leaves the page empty, so the next instantiateItem rebuilds its
		// image and click listener.
		view.removeAllViews();
		container.removeView(view);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public float getPageWidth(int position) {
		// 1f makes each page span the full width of the pager.
		return 1f;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LinearLayout view = pages.get(position);
		// Skips a page that still holds its image, so it never gets a second ImageView.
		if (view.getChildCount() == 0) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Position indexes both PAGE_ICONS and PAGE_NAMES, so each needs at least as
			// many entries as pages.
			imageView.setImageResource(AppConstants.PAGE_ICONS[position]);
			imageView.setAdjustViewBounds(true);
			view.setGravity(Gravity.CENTER);
			view.addView(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// position is final and captured here, so each page opens the listing at its
					// own index.
					ImageUtils.openStoreListing(context, AppConstants.PAGE_NAMES[position]);
				}
			});


		}
		// The page must have no parent here; destroyItem detaches it from the container
		// beforehand.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page views themselves are the key objects returned by instantiateItem, so identity
		// is the whole test.
		return (view == object);
	}

}
