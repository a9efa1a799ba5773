/*
 * One slider page that picks its view from the item's type: an ImageView for images, a WebView
 * filled from an HTML template for GIFs, or a black FrameLayout that holds a YouTube player
 * fragment for videos. The item arrives through newInstance arguments and getDataFromBundle.
 * onCreateView creates the empty view and onViewCreated fills it. For videos, the player is
 * attached only when the page becomes visible and is removed when the page is hidden or its view
 * is destroyed, through a navigation controller bound to the frame_youtube container.
 */
package co.ixsavan.vieted.screens.learns.vocabset.flashcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.screens.BaseLearnFragment;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;

import com.evn.elearning.R;

public class ItemPagerFragment extends BaseLearnFragment {
    /**
     * Bundle key for the page item, used in both the arguments and the saved state.
     */
    public static final String EXTRA_DATA = "extra_data";

    public ItemViewPager mData;
    /**
     * Format template read from resources in onCreate, which runs before onViewCreated.
     * initWebView substitutes the item's data into it.
     */
    public String WEB_VIEW_DATA;

    public ItemPagerFragment() {
    }

    public static ItemPagerFragment newInstance(ItemViewPager item) {
	Bundle bundle = new Bundle();
	putDataToBundle(bundle, item);
	ItemPagerFragment fragment = new ItemPagerFragment();
	fragment.setArguments(bundle);
	return fragment;
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        // The video player is created only while the page is visible.
        initYouTubeVideo();
    }

    @Override
    public void onBecomeHidden() {
        super.onBecomeHidden();
        // Removes the player fragment so that a hidden page holds no active player.
        destroyYoutube();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	WEB_VIEW_DATA = VietEDApp.get().getString(R.string.web_view_data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Without an item no view is returned, and the fragment framework then skips onViewCreated.
	if (mData == null) {
	    return null;
	}
	View v = null;
	// An item type that matches no case leaves v null, so the page has no view.
	switch (mData.getType()) {
	    case ItemViewPager.TYPE_GIF:
		v = createWebView(container.getContext());
		break;
	    case ItemViewPager.TYPE_VIDEO:
		v = createFrameLayout(container.getContext());
		break;
	    case ItemViewPager.TYPE_IMAGE:
		v = createImageView(container.getContext());
		break;
	}
	return v;
    }

    private View createFrameLayout(Context context) {
	FrameLayout frameLayout = new FrameLayout(context);
	ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
	// A newly created view has no layout params yet, so the null branch is the one normally taken.
	if (params == null) {
	    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	} else {
	    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
	    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
	}
	frameLayout.setLayoutParams(params);
	frameLayout.setPadding(0, 0, 0, 0);
	frameLayout.setBackgroundColor(Color.BLACK);
	// initYouTubeVideo places the player in the container with this id, so the two ids must stay
	// the same.
	frameLayout.setId(R.id.frame_youtube);
	frameLayout.bringToFront();
	return frameLayout;
    }

    private View createImageView(Context context) {
	ImageView imageView = new ImageView(context);
	ViewGroup.LayoutParams params = imageView.getLayoutParams();
	if (params == null) {
	    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	} else {
	    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
	    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
	}
	imageView.setLayoutParams(params);
	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	// Placeholder shown until initImageView loads the item's image.
	imageView.setImageResource(R.drawable.ic_avatar);
	return imageView;
    }

    private View createWebView(Context context) {
	WebView web = new WebView(context);
	ViewGroup.LayoutParams params = web.getLayoutParams();
	if (params == null) {
	    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	} else {
	    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
	    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
	}
	web.setLayoutParams(params);
	return web;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
	if (bundle == null) {
	    return;
	}
	mData = bundle.getParcelable(EXTRA_DATA);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	if (mData == null) {
	    return;
	}
	// Video pages get no content here; initYouTubeVideo fills them when the page becomes visible.
	switch (mData.getType()) {
	    case ItemViewPager.TYPE_GIF:
		if (view instanceof WebView) {
		    initWebView((WebView) view);
		}
		break;
	    case ItemViewPager.TYPE_VIDEO:
		break;
	    case ItemViewPager.TYPE_IMAGE:
		if (view instanceof ImageView) {
		    initImageView((ImageView) view);
		}
		break;
	}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyYoutube();
    }

    /**
     * Removes whatever fragment the navigation controller currently holds. It does nothing when no
     * controller exists.
     */
    private void destroyYoutube() {
        if (getNavigationController() == null) {
            return;
        }
        Fragment fragment = getNavigationController().getActive();
        if (fragment != null){
            getNavigationController().remove(fragment);
        }
    }

    private void initImageView(ImageView view) {
	if (mData != null) {
	    ImageUtils.display(view, mData.getData(), R.drawable.ic_load_fail);
	}
    }

    private void initWebView(WebView view) {
	// Substitutes the item's data into the template and loads the result as inline HTML, not as a
	// page address.
	view.loadData(String.format(WEB_VIEW_DATA, mData.getData()), "text/html", "utf-8");
    }

    private void initYouTubeVideo() {
	// isAdded keeps a controller from being created for a fragment that is not attached to its
	// activity.
	if (mData != null && mData.getType() == ItemViewPager.TYPE_VIDEO && isAdded()) {
            if (getNavigationController() != null) {
                // Any earlier controller is destroyed before a new one is bound to frame_youtube,
                // so repeated visibility changes do not stack controllers.
                getNavigationController().destroy();
            }
            setNavigationController(new FragmentNavigation(this, R.id.frame_youtube));
            // A player is shown only if the container does not already have one.
            if (getNavigationController().getActive() == null) {
                getNavigationController().showPage(VietEDYoutubeFragment.newInstance(mData.getData()), false, false);
            }
	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	putDataToBundle(outState, mData);
    }

    /**
     * Does nothing if either argument is null.
     */
    public static void putDataToBundle(Bundle bundle, ItemViewPager data) {
	if (bundle == null || data == null) {
	    return;
	}
	bundle.putParcelable(EXTRA_DATA, data);
    }
}
