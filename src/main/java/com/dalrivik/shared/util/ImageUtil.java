/*
 * Loads remote and local images into ImageViews through Universal Image Loader, and launches an
 * image-editing screen whose cropped result it reads back. Each public setter picks a
 * DisplayImageOptions preset from ImageLoaderConfig and goes through displayImage, which passes
 * the URL through SharedAccessSignatureUtil.prepareUrl; Uri input skips that step. getImageLoader
 * initialises the loader singleton on first use with a default configuration built from
 * Constant.context, so that context must be set first. requestImage starts ImageEditActivity for a
 * result under IMAGE_REQUEST, and the two get...FromRequestImageResult methods read the
 * "croppedImageUri" extra from the returned Intent.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.ImageEditActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageUtil {

    /**
     * Request code used by both requestImage variants; it is returned so callers can match it in
     * onActivityResult.
     */
    public static final int IMAGE_REQUEST = 6001;

	public static void setProfilePic(String url, ImageView iv) {
		displayImage(url, iv, ImageLoaderConfig.OPTION_PROFILE_PIC);
	}

    /**
     * The Uri is passed in its string form, without going through prepareUrl.
     */
    public static void setProfilePic(Uri uri, ImageView iv) {
        displayImageFromUri(uri.toString(), iv, ImageLoaderConfig.OPTION_PROFILE_PIC);
    }

    public static void setNormalImage(String url, ImageView iv){
    	displayImage(url, iv, ImageLoaderConfig.OPTION_LOGICAL_IMAGE);
    }
        
    public static void setThumbnail(String url, ImageView iv) {
    	displayImage(url, iv, ImageLoaderConfig.OPTION_THUMBNAIL);
    }

    public static void setCircleNoBorder(String url, ImageView iv) {
        displayImage(url, iv, ImageLoaderConfig.OPTION_CIRCLE_NO_BORDER);
    }

    public static void setBanner(Context context, String url, ImageView iv) {
    	// A null url is ignored. An empty url shows nothing and leaves no
    	// default banner, unlike the other setters.
    	if (url != null && !url.isEmpty()){
    		displayBannerImage(context, url, iv, ImageLoaderConfig.OPTION_BANNER);
    	}
    }
    
    /**
     * Sends size hints as extras, and the public overload sends 0 for both. The result comes back
     * to this activity.
     */
    private static int requestImage(Activity activity, int imageViewWidth, int imageViewHeight) {
        Intent i = new Intent(activity,ImageEditActivity.class);
        i.putExtra("calledFromImageUtil", true);
        i.putExtra("imageViewHeight", imageViewHeight);
        i.putExtra("imageViewWidth", imageViewWidth);
        activity.startActivityForResult(i, IMAGE_REQUEST);
        return IMAGE_REQUEST;
    }
    
    public static int requestImage(Activity activity) {        
        return requestImage(activity, 0, 0);
    }
    
    /**
     * Same as the Activity version, but started from the fragment so the result returns to the
     * fragment's onActivityResult.
     */
    private static int requestImage(Fragment fragment, int imageViewWidth, int imageViewHeight) {
        Intent i = new Intent(fragment.getActivity(), ImageEditActivity.class);
        i.putExtra("calledFromImageUtil", true);
        i.putExtra("imageViewHeight", imageViewHeight);
        i.putExtra("imageViewWidth", imageViewWidth);
        fragment.startActivityForResult(i, IMAGE_REQUEST);
        return IMAGE_REQUEST;
    }

    public static int requestImage(Fragment fragment) {
    	return requestImage(fragment, 0, 0);
    }
    
    /**
     * Returns the cropped image Uri. It returns null when the extra is missing or is not a Uri; a
     * null Intent throws inside the try and also ends as null.
     */
    public static Uri getUriFromRequestImageResult(Intent data) {
        try {
            Parcelable par;
            par = data.getParcelableExtra("croppedImageUri");
            if (par instanceof Uri)
                return (Uri)par;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
        
    /**
     * Decodes the file named by the Uri's path, so only file-backed Uris yield a bitmap. Returns
     * null when there is no Uri, the file is missing, or the data cannot be decoded.
     */
    public static Bitmap getBitmapFromRequestImageResult(Intent data) {
        Bitmap bitmap = null;
        Uri uri = getUriFromRequestImageResult(data);

        if (uri != null) {
        	try{
        		bitmap = BitmapFactory.decodeStream(new FileInputStream(uri.getPath()));
        	} catch (FileNotFoundException e) {
        		e.printStackTrace();
        	}
        }
        return bitmap;

    }
    
    /**
     * Every display call passes through here, so the first one initialises the global loader.
     */
    private static ImageLoader getImageLoader() {
        if(!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
        	com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Constant.context));
        }
    	return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * A null url is skipped and the view keeps what it showed before; otherwise the prepared URL
     * loads with the given options and no listener.
     */
    private static void displayImage(String url, ImageView iv, DisplayImageOptions options) {
    	if(url != null) {
    		getImageLoader().displayImage(SharedAccessSignatureUtil.prepareUrl(url), iv, options, null);
    	}
    }

    private static void displayImageFromUri(String uri, ImageView iv, DisplayImageOptions options) {
        if(uri != null) {
            getImageLoader().displayImage(uri, iv, options, null);
        }
    }

    /**
     * Loads the banner and, on completion, adds two side views to its parent. The parent must be a
     * RelativeLayout and the view needs an id, because the side views are placed LEFT_OF and
     * RIGHT_OF it.
     */
    private static void displayBannerImage(final Context context, String url, final ImageView iv, DisplayImageOptions options) {
    	getImageLoader().displayImage(SharedAccessSignatureUtil.prepareUrl(url), iv, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {}
			@Override
			public void onLoadingComplete(String imageUri, final View view, final Bitmap bitmap) {
				// Fill the space on both sides of the banner with its top edge colours
				view.post(new Runnable() {
				    // Runs through the view's message queue. The pixels read are (0,0) and
				    // (width-1, 0), so a 640-pixel-wide bitmap reads x = 639. Both side views are
				    // as tall as the bitmap in pixels.
				    public void run() {
					    int pixelTopLeft = bitmap.getPixel(0,0);
					    int pixelTopRight = bitmap.getPixel(bitmap.getWidth() - 1, 0);
					    RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,bitmap.getHeight());
					    leftParam.addRule(RelativeLayout.LEFT_OF,view.getId());
					    RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,bitmap.getHeight());
					    rightParam.addRule(RelativeLayout.RIGHT_OF,view.getId());
					    View left = new View(context);
					    left.setLayoutParams(leftParam);
					    View right = new View(context);
					    right.setLayoutParams(rightParam);
					    left.setBackgroundColor(pixelTopLeft);
					    right.setBackgroundColor(pixelTopRight);
					    ((RelativeLayout)view.getParent()).addView(left);
					    ((RelativeLayout)view.getParent()).addView(right);
				    }
				});
			}			
    	});
    }

    /**
     * The presets are built once, when any of them is first accessed; OPTION_PROFILE_PIC reads
     * Constant.context at that moment.
     */
    private static class ImageLoaderConfig {
        private static final int DEFAULT_BANNER = R.drawable.app_banner;
        private static final int DEFAULT_PROFILE_PIC = R.drawable.icon_noprofilepic;
        private static final int DEFAULT_CONTENT = R.drawable.default_pic;
        private static final int IMAGE_LOADING = R.drawable.image_loading;

        /**
         * The banner has no processor, so the bitmap is shown as decoded.
         */
        static final DisplayImageOptions OPTION_BANNER = createOptions(DEFAULT_BANNER, null, null);
        static final DisplayImageOptions OPTION_THUMBNAIL = createOptions(DEFAULT_CONTENT, new ImageUtilDisplayers.ThumbnailProcessor(), null);
        static final DisplayImageOptions OPTION_CONTENT_IMAGE = createOptions(DEFAULT_CONTENT, null, null);
        static final DisplayImageOptions OPTION_LOGICAL_IMAGE = createOptions(DEFAULT_CONTENT, new ImageUtilDisplayers.LogicalProcessor(), null);
    	/**
    	 * The first processor argument is the ceiling of GeneralUtil.dipToPixels for 3, so a
    	 * fraction rounds up to a whole pixel. OPTION_CIRCLE_NO_BORDER passes 0 there and uses the
    	 * same colours.
    	 */
    	static final DisplayImageOptions OPTION_PROFILE_PIC = createOptions(DEFAULT_PROFILE_PIC,
                                                                        new ImageUtilDisplayers.ProfilePicProcessor((int)Math.ceil(GeneralUtil.dipToPixels(Constant.context, 3)),
                                                                                Color.argb(0xf0, 0xd6, 0xe1, 0xe6),
                                                                                Color.WHITE,
                                                                                Color.argb(50, 0x88, 0x88, 0x88)),
                                                                        null);
        static final DisplayImageOptions OPTION_CIRCLE_NO_BORDER = createOptions(DEFAULT_PROFILE_PIC,
                new ImageUtilDisplayers.ProfilePicProcessor(0,
                        Color.argb(0xf0, 0xd6, 0xe1, 0xe6),
                        Color.WHITE,
                        Color.argb(50, 0x88, 0x88, 0x88)),
                null);

        /**
         * Every preset shares the loading placeholder, and uses defaultImage for both an empty URI
         * and a failure. Each decodes to RGB_565 (16 bits per pixel, no alpha), scales exactly to
         * the target, and caches in memory and on disk. A null preProcessor or displayer leaves
         * the library default in place.
         */
        private static DisplayImageOptions createOptions(int defaultImage, BitmapProcessor preProcessor, BitmapDisplayer displayer) {
        	DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        	b.showImageOnLoading(IMAGE_LOADING);
        	b.showImageForEmptyUri(defaultImage);
        	b.showImageOnFail(defaultImage);
        	b.bitmapConfig(Bitmap.Config.RGB_565);
        	b.imageScaleType(ImageScaleType.EXACTLY);
        	b.cacheInMemory(true);
        	b.cacheOnDisk(true);
        	if (preProcessor != null){
        		b.preProcessor(preProcessor);
        	}
        	if (displayer != null){
        		b.displayer(displayer);
        	}
        	return b.build();
        }
    }
}
