package com.evrivex.manga.view.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps the adverts of the server replies and picks one for a slot. Three lists are kept, each in
 * &lt;filesDir&gt;/advert/&lt;kind&gt;.txt: "advert" (reply of advert/all, one advert per book, keyed by
 * the book's type followed by its id), "list" (adverts of type "list" from advert/allAdvert, shown
 * in list rows) and "read" (the other adverts of that reply, shown in the reader). Each advert
 * node of a reply carries title, type, the link in views, and its images as child nodes with
 * imageUrl, width and height.
 */
public final class AdvertHelper {

	private static final String advertFolder = "advert";
	private static final Random random = new Random();

	public static void resetAdvert(Context context, String kind) {
		FileUtils.deleteFile(getAdvertFile(context, kind).getAbsolutePath());
	}

	public static boolean isAdvertSaved(Context context, String kind) {
		return getAdvertFile(context, kind).exists();
	}

	public static void saveAdvert(Context context, JsonTO reply) {
		HashMap<String, AdvertInfo> adverts = new HashMap<String, AdvertInfo>();
		if (reply != null && reply.getChild() != null) {
			for (JsonTO node : reply.getChild()) {
				adverts.put("" + node.getType() + node.getId(), toAdvertInfo(node));
			}
		}
		PublishStorage.saveObject(adverts, getAdvertFile(context, "advert"));
	}

	public static void saveListAdvert(Context context, JsonTO reply) {
		saveAdverts(context, reply, "list", true);
	}

	public static void saveReadAdvert(Context context, JsonTO reply) {
		saveAdverts(context, reply, "read", false);
	}

	/**
	 * Keeps the nodes whose type is "list" when listType is true, and all other nodes otherwise.
	 */
	private static void saveAdverts(Context context, JsonTO reply, String kind, boolean listType) {
		ArrayList<AdvertInfo> adverts = new ArrayList<AdvertInfo>();
		if (reply != null && reply.getChild() != null) {
			for (JsonTO node : reply.getChild()) {
				if ("list".equalsIgnoreCase(node.getType()) == listType) {
					adverts.add(toAdvertInfo(node));
				}
			}
		}
		PublishStorage.saveObject(adverts, getAdvertFile(context, kind));
	}

	private static AdvertInfo toAdvertInfo(JsonTO node) {
		AdvertInfo info = new AdvertInfo();
		info.setTitle(node.getTitle());
		info.setType(node.getType());
		info.setAdvertUrl(node.getViews());
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		if (node.getChild() != null) {
			for (JsonTO imageNode : node.getChild()) {
				ImageInfo image = new ImageInfo();
				image.setImageUrl(imageNode.getImageUrl());
				image.setWidth(imageNode.getWidth());
				image.setHeigth(imageNode.getHeight());
				images.add(image);
			}
		}
		info.setAdvertImageUrlList(images);
		return info;
	}

	/**
	 * Picks one advert at random from the saved list and read adverts; null when none is saved.
	 */
	@SuppressWarnings("unchecked")
	public static AdvertInfo getAdvertInfo(Context context) {
		List<AdvertInfo> adverts = new ArrayList<AdvertInfo>();
		for (String kind : new String[] { "list", "read" }) {
			Object saved = PublishStorage.readObject(getAdvertFile(context, kind));
			if (saved != null) {
				adverts.addAll((List<AdvertInfo>) saved);
			}
		}
		return adverts.isEmpty() ? null : adverts.get(random.nextInt(adverts.size()));
	}

	/**
	 * Picks one image at random; null for a null or empty list.
	 */
	public static ImageInfo pickAdvertImage(List<ImageInfo> images) {
		if (images == null || images.isEmpty()) {
			return null;
		}
		return images.get(random.nextInt(images.size()));
	}

	/**
	 * The book adverts saved from advert/all, or null when none are saved.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, AdvertInfo> getAdvertMap(Context context) {
		return (Map<String, AdvertInfo>) PublishStorage.readObject(getAdvertFile(context, "advert"));
	}

	/**
	 * Shows one of the advert's images in the view; a tap opens the advert's link outside the app.
	 */
	public static void showAdvert(ImageView view, final AdvertInfo info, final Activity activity) {
		ImageInfo image = pickAdvertImage(info.getAdvertImageUrlList());
		if (image == null) {
			return;
		}
		ImageLoaderHelper.getInstance().loadImage(image.getImageUrl(), view, false);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAdvertUrl())));
			}
		});
	}

	/**
	 * Interstitial advert slot. The app holds no interstitial advert unit, so nothing
	 * is shown.
	 */
	public static void showAdvert() {
	}

	public static AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * Counts one showing of the advert through the usage report.
	 */
	public static void recordAdvertShown(Context context, AdvertInfo info) {
		DataAgent.reportAction(context, "advert", info.getTitle(), 1, "show");
	}

	private static File getAdvertFile(Context context, String kind) {
		return FileUtils.getFile(context, advertFolder, kind);
	}
}
