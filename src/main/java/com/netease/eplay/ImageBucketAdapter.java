/*
 * Supplies the rows of a list of image buckets held by the owning dialog. Each row shows a rounded
 * thumbnail, the bucket title with its priority value in parentheses, and an icon on the bucket
 * matching the dialog's current one. Rows are recycled through a view holder kept in each row's
 * tag.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.RankedEntry;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.RoundedImageView;

class ImageBucketAdapter extends BaseAdapter
{
	final ImageSelectDialog owner;
	
	public ImageBucketAdapter(ImageSelectDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public int getCount()
	{
		// A null bucket list counts as empty, so no rows show until the owner's buckets exist.
		return owner.buckets == null ? 0 : owner.buckets.size();
	}

	@Override
	public Object getItem(int position)
	{
		return owner.buckets.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageBucketViewHolder holder;
		// Inflation and view lookups happen only for new rows. Recycled rows reuse the holder from
		// their tag, and every field is then set again below.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.eplay_pop_image_bucket_select_item, parent, false);
			holder = new ImageBucketViewHolder(this);
			holder.image = (RoundedImageView) convertView.findViewById(ViewIds.firstImage);
			holder.image.setCornerRadius(ResourceUtils.getDimension(DimenIds.image_bucket_select_corner_radius));
			holder.bucketName = (TextView) convertView.findViewById(ViewIds.bucketName);
			holder.selectedIcon = (ImageView) convertView.findViewById(ViewIds.imageView1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageBucketViewHolder) convertView.getTag();
		}
		
		RankedEntry entry = (RankedEntry) getItem(position);
		ImageDisplayHelper.display(16, entry.detail, holder.image);
		// For example, title "Camera" with priority 12 shows "Camera (12)".
		String bucketName = "" + entry.title + " (" + entry.priority + ")";
		holder.bucketName.setText(bucketName);
		// Buckets are matched by title. INVISIBLE rather than GONE keeps the icon's space, so
		// marked and unmarked rows share one layout.
		if(entry.title.equals(owner.currentBucket))
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
