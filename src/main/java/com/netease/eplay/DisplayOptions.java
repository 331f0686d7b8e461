package com.netease.eplay;

import android.graphics.Bitmap;

import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.DrawableIds;

public class DisplayOptions {

	private static uh defaultOptions;
	private static uh loadingOptions;
	private static uh placeholderOptions;
	private static uh noBorderOptions;
	private static uh defaultTypeOptions;
	private static uh avatarOptions;
	private static uh rawOptions;
	
	/**
	 * Null for unmapped types, and for every type before initOptions has run.
	 */
	public static uh getOptions(int type) {
		uh options = null;
		switch(type) {
		case 0:
		case 1:
			options = defaultOptions;
			break;
		case 6:
		case 7:
			options = placeholderOptions;
			break;
		case 8:
		case 9:
		case 11:
		case 12:
			options = loadingOptions;
			break;
		case 10:
		case 14:
			options = noBorderOptions;
			break;
		case 13:
			options = defaultTypeOptions;
			break;
		case 15:
			options = rawOptions;
			break;
		case 16:
			options = avatarOptions;
			break;
		default:
			break;
		}
		return options;
	}
	
	/**
	 * Must run before any getOptions call. All but rawOptions decode as RGB_565, which drops alpha
	 * and uses 2 bytes per pixel.
	 */
	public static void initOptions() {
        defaultOptions = new uj().b(DrawableIds.eplay_img_header)
                .c(DrawableIds.eplay_img_header).a(true).c(true).b(true).a(vd.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565).a();
    
        loadingOptions = new uj().a(DrawableIds.eplay_img_loading)
                .a(true).c(true).b(true).a(vd.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565).a();
        
        placeholderOptions = new uj().a(ColorIds.eplay_color_light_grey).a(true).c(true)
                .b(true).a(vd.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a();
        
        noBorderOptions = new uj().a(ColorIds.eplay_color_light_grey).a(true).c(true)
                .a(vd.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a();
        
        defaultTypeOptions = new uj().a(ColorIds.eplay_color_light_grey)
                .c(DrawableIds.eplay_post_type_default).a(true).c(true).b(true)
                .a(vd.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a();
        
        avatarOptions = new uj().a(DrawableIds.eplay_img_loading).a(vd.IN_SAMPLE_INT)
                .a(true).c(true).b(true).a(Bitmap.Config.RGB_565).d(true).a();
        
        rawOptions = new uj().a(vd.NONE).a();
	}
	
	/**
	 * Clears only four of the seven. Types 6, 7, 13 and 15 keep their options after this.
	 */
	public static void releaseOptions() {
		defaultOptions = null;
		loadingOptions = null;
		noBorderOptions = null;
		avatarOptions = null;
	}

}
