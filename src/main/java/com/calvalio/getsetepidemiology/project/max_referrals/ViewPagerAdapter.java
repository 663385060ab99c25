/*
 * Supplies a fixed carousel of four banner drawables to a ViewPager. Each page inflates the banner
 * layout and sets its image as the ImageView background. The page is added to the pager and also
 * returned as its key, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortaria.getsetepidemiology.R;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Page count and order come from this array; page index equals array index.
     */
    private int[] bannerImages = {R.drawable.icon_banner1, R.drawable.icon_banner2, R.drawable.icon_banner5,
                                       R.drawable.icon_banner6};

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return bannerImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison
        // suffices.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.banner_item, null);

        ImageView imageView = view.findViewById(R.id.iv_toptem_image);

        imageView.setBackgroundResource(bannerImages[position]);

        ViewPager vp = (ViewPager) container;
        // Inserted at index 0; the pager positions pages itself, so child order does not set
        // display order.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
