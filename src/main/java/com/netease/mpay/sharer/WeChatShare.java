/*
 * Shares text, image or webpage content through the WeChat SDK. The static app id must be set with
 * setAppId before a sharer is built, because the constructor creates and registers the IWXAPI only
 * when isAvailable passes at that moment. share checks availability again, then uses
 * MessageBuilder to turn a ShareContent into a WXMediaMessage according to its contentType. It
 * wraps that message in a SendMessageToWX request tagged with a transaction string and sends it.
 * MessageBuilder's setters all write into one WXMediaMessage and return the builder for chaining.
 */
package com.netease.mpay.sharer;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

public class WeChatShare extends BaseSharer {
	protected IWXAPI wxApi;
	/**
	 * Shared by all instances; while it is null, isAvailable is false and no sharer can send.
	 */
	private static String appId;
	private Context context;

	/**
	 * 创建一个分享器
	 * 
	 * @param context
	 *            执行分享操作的activity的上下文
	 */
	public WeChatShare(Context context) {
		this.context = context;
		if (isAvailable(context)) {
			// If the check fails here, wxApi stays null, and share then returns false for this
			// instance even if the app id is set later.
			wxApi = WXAPIFactory.createWXAPI(context, appId, true);
			wxApi.registerApp(appId);
		}
	}

	/**
	 * 设置微信的appid
	 */
	public static void setAppId(String appId) {
		WeChatShare.appId = appId;
	}

	public static boolean isWeChatSupported(Context context) {
		boolean result = false;
		// Returns false at once when the package is not installed; any reflection failure, such as
		// the Build class being absent, is caught and also yields false.
		if (ShareUtils.isAppInstalled(context, "com.tencent.mm")) {
			try {
				// 可静态调用com.tencent.mm.sdk.constants.Build.SDK_INT
				Class<?> sdkBuildClazz = Class.forName("com.tencent.mm.sdk.constants.Build");
				Field sdkIntField = sdkBuildClazz.getField("SDK_INT");
				int SDK_INT = (Integer) sdkIntField.get(sdkBuildClazz);
				// 只接受这一个SDK版本号
				result = SDK_INT == 570490883;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private String buildTransaction(String type) {
		// Example: type "2" at millisecond time 1234 gives "2:1234", and a null type gives
		// ":1234".
		return (type == null ? ":" : type + ":") + System.currentTimeMillis();
	}

	/**
	 * 判断当前的分享器是否可用
	 * 
	 * @param context
	 *            执行分享操作的activity的上下文
	 * @return 如果可用则返回true，否则返回false
	 */
	public static boolean isAvailable(Context context) {
		return appId != null && isWeChatSupported(context) && ShareEnvironment.isReady(context);
	}

	@Override
	public boolean share(ShareContent content, int toScene) {
		boolean ret = false;
		if (isAvailable(context) && wxApi != null
				&& wxApi.isWXAppInstalled()
				&& wxApi.isWXAppSupportAPI()) {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("" + content.contentType);
			MessageBuilder bld = new MessageBuilder(content);
			req.message = bld.getMessage();
			// Only 101 selects a chat session; every other value, including 0, posts to the
			// timeline.
			req.scene = toScene != 101 ?
					SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			ret = wxApi.sendReq(req);
		}
		return ret;
	}

	public static class MessageBuilder {
		private WXMediaMessage message;

		public MessageBuilder() {
			message = new WXMediaMessage();
		}

		public MessageBuilder(ShareContent content) {
			this();
			// A contentType other than 0, 1 or 2 leaves mediaObject unset, so only the title,
			// description and thumb are sent.
			if (content.contentType == 2) {
				setWebpage(content.webUrl);
			} else if (content.contentType == 0) {
				setText(content.text);
			} else if (content.contentType == 1) {
				setImage(content.image);
			}
			// Runs for every content type, so a ShareContent without a title or desc makes the
			// constructor, and therefore share, throw.
			setTitleAndDescription(content.title, content.desc);
			setThumb(content.thumb);
		}

		public MessageBuilder setThumb(Bitmap thumb) {
			// thumbData stays unset when the bitmap is null or when ShareUtils.scaleBitmap returns
			// null.
			if (thumb != null) {
				Bitmap scaled = ShareUtils.scaleBitmap(thumb, 150);
				if (scaled != null) {
					message.thumbData = ShareUtils.bitmapToBytes(scaled, 32768);
				}
			}
			return this;
		}

		public MessageBuilder setWebpage(String url) {
			WXWebpageObject webpage = new WXWebpageObject(url);
			message.mediaObject = webpage;
			return this;
		}

		public MessageBuilder setTitleAndDescription(String title, String description) {
			if (title == null || description == null) {
				throw new RuntimeException("title and msg are required");
			}
			message.title = title;
			message.description = description;
			return this;
		}

		public WXMediaMessage getMessage() {
			return message;
		}

		public MessageBuilder setImage(Bitmap image) {
			WXImageObject img = new WXImageObject(image);
			message.mediaObject = img;
			return this;
		}

		public MessageBuilder setText(String text) {
			WXTextObject txt = new WXTextObject(text);
			message.mediaObject = txt;
			return this;
		}

	}
}
