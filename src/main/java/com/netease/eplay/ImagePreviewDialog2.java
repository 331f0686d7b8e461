/*
 * A full-screen pager dialog that previews a list of images. It accepts ImageInfo objects or plain
 * URL strings and keeps a parallel Bitmap array that the page load listeners fill. The pager opens
 * at the given index, and currentIndex tracks the selected page. The long-click save popup reads
 * currentIndex to pick its URL and bitmap.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片预览对话框
 */
public class ImagePreviewDialog2 extends PausableDialog{

	Context context;
	//传入的图片url列表
	ArrayList imageUrls;
	//对应图片列表的图片对象，用于保存图片
	Bitmap[] bitmaps;
	private int startIndex;//传入的开始显示位置
	int currentIndex;//当前显示的图片索引
	
	private ImagePagerAdapter pagerAdapter;
	ImageSavePopup savePopup;

	public ImagePreviewDialog2(Context context, int theme, ArrayList list, int startIndex)
	{
		super(context, theme);
		initImages(context, list, startIndex);
	}

	private void initImages(Context context,ArrayList list,int startIndex)
	{	
		this.context = context;
		imageUrls = new ArrayList();
		// Elements of other types are dropped. For example, [url, 5, info] yields two URLs, so
		// positions can shift against the input list.
		if(list !=null){
			for(int i=0; i<list.size(); i++){
				if(list.get(i) instanceof ImageInfo){
					imageUrls.add(((ImageInfo) list.get(i)).url);
				}else if(list.get(i) instanceof String){
					imageUrls.add(((String) list.get(i)));
				}
			}
		}
		this.startIndex = startIndex;
		currentIndex = startIndex;
		// imageUrls is never null here. The array has one slot per URL, and each slot stays null
		// until that page's load completes.
		if(imageUrls != null)
			bitmaps = new Bitmap[imageUrls.size()];
	}
	
    @SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	setCancelable(true);
		ViewPager pager = new ViewPagerFixed(context);
		setContentView(pager);
		
		pagerAdapter = new ImagePagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// Set before the listener is attached, so currentIndex keeps the startIndex value assigned
		// in initImages.
		pager.setCurrentItem(startIndex);//初始化定位显示的图片
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{		
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{				
			}
			@Override
			public void onPageSelected(int position)
			{
				// Updated on each page change, so the long-click save acts on the page that is
				// visible.
				currentIndex = position;				
			}
		});
		savePopup = new ImageSavePopup(context);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
