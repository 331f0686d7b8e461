/*
 * Shows a user's profile and drives its friend button from the loaded user. It requests the user
 * by id on creation, and the command-18 reply fills user and the views; click listeners read user
 * and do nothing until it is set. Replies 21 and 23 record a sent request or an accepted invite in
 * PostPermission, and showFriendState then redraws the button from that state. A failed profile
 * load, whether on receive or on send, shows a retry screen.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.UserInfo;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.RankBadgeHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

public class UserInfoView extends BaseContentView
{
	
	private ImageView photo;
	private ImageView photoFrame;
	private TextView nameView;
	private TextView expView;
	private Button addFriendButton;
	private TextView discussView;
	private TextView likeView;
	
	/**
	 * Id given by the caller; used for the load request and the report dialog.
	 */
	int userId;
	
	/**
	 * Null until a command-18 reply with info arrives.
	 */
	UserInfo user;
	
	public UserInfoView(Context context,ResultCallback hostCallback,int userId)
	{
		super(context);
		pageHost = hostCallback;
		
		this.userId = userId;
		
		initViews(context);		
	}
	
	private void initViews(Context context)
	{
	    View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_user_info, (ViewGroup)this);
		
		photo = (ImageView)view.findViewById(ViewIds.userPhoto);
		nameView = (TextView)view.findViewById(ViewIds.userName);
		expView = (TextView)view.findViewById(ViewIds.userExpValue);
		addFriendButton = (Button)view.findViewById(ViewIds.btn_add_friend);
		discussView = (TextView)view.findViewById(ViewIds.textView2);
		likeView = (TextView)view.findViewById(ViewIds.textView3);
		
		RelativeLayout layoutPosts = (RelativeLayout)view.findViewById(ViewIds.layout2);
		RelativeLayout layoutLikes = (RelativeLayout)view.findViewById(ViewIds.layout3);
		RelativeLayout layoutFriends = (RelativeLayout)view.findViewById(ViewIds.layout4);
		RelativeLayout ralLayoutDiscuss = (RelativeLayout)view.findViewById(ViewIds.layout5);
		
		// The avatar's parent is wrapped to add a rank badge image, which is fetched back as
		// photoFrame for applyRankBadge.
		ViewGroup parent = (ViewGroup)photo.getParent();		
		ViewGroup wrapper = (ViewGroup)RankBadgeHelper.wrapWithImageView(this.getContext(), parent);
		photoFrame = RankBadgeHelper.getBadgeImageView(wrapper);
		
		layoutPosts.setOnClickListener(new UserPostsClickListener(this));
		layoutLikes.setOnClickListener(new UserLikesClickListener(this));
		ralLayoutDiscuss.setOnClickListener(new UserDiscussClickListener(this));
		
		layoutFriends.setVisibility(View.GONE);//hide
			
		// The loading state lasts until the profile reply or a failure arrives.
		this.showLoadingDelayed();
		
		CheckUidOnlyRequest request = new CheckUidOnlyRequest(userId);
		sendRequest(request);
	
	}
	
	/**
	 * States are checked in priority order: friend, then invite already sent, then invite
	 * received, then none. Only the last two install a click listener, and the sent-invite state
	 * removes it so further taps send nothing.
	 */
	private void showFriendState()
	{
		if(PostPermission.isFriend(user))
		{
			addFriendButton.setText(getResString(StringResourceIds.etext_user_info_have_been_friend));
		}
		else
		{
			if(PostPermission.hasSentInvite(user))
			{
				addFriendButton.setText(getResString(StringResourceIds.etext_user_info_have_invited));
				addFriendButton.setOnClickListener(null);//lose effect
			}
			else
			{				
				if(PostPermission.hasReceivedInvite(user))
				{
					addFriendButton.setText(getResString(StringResourceIds.etext_user_info_accept_invite));
					
					addFriendButton.setOnClickListener(new AcceptFriendClickListener(this));	
				}
				else
				{
					addFriendButton.setText(getResString(StringResourceIds.etext_user_info_add_friend));
					
					addFriendButton.setOnClickListener(new AddFriendClickListener2(this));
				}				
			}
		}
	}
	
	private void updateSexIcon()
	{
		Drawable drawable;		
		// Female, male, otherwise unknown; a missing drawable stays null, and setCompoundDrawables
		// then clears the right-hand icon.
		if(user.sex.isFemale()) {
			drawable = ResourceUtils.getDrawable(DrawableIds.eplay_sex_woman);
		} else if (user.sex.isMale()) {
            drawable = ResourceUtils.getDrawable(DrawableIds.eplay_sex_man);
		}
		else {
			drawable = ResourceUtils.getDrawable(DrawableIds.eplay_sex_unknown);
		}
		
		if(drawable != null) {
			drawable.setBounds(0, 0, 
	    			drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		
		nameView.setCompoundDrawables(null, null, drawable, null);
		nameView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.edimen_user_info_top_sex_marging_left));
	}
	
	@Override
	public void OnMessageReceived(int cmd,ServerResponse response)
	{
		super.OnMessageReceived(cmd, response);
		
		switch(cmd)
		{
			case 18:
			{
				UserInfoResponse userResponse = (UserInfoResponse)response;				
				UserInfo userInfo = userResponse.info;
				if(userInfo != null)
				{
					user = userInfo;
					
					nameView.setText(user.name);
					// The friend button is shown only now, because its text and action depend on
					// the loaded user.
					addFriendButton.setVisibility(View.VISIBLE);
					
					showFriendState();
					
					updateSexIcon();
					
					expView.setText(String.format(getResString(StringResourceIds.etext_user_info_user_exp), user.expVal));
					ImageDisplayHelper.display(0, user.photo, photo);
					RankBadgeHelper.applyRankBadge(photo, photoFrame, user.communityRank);
					
					
					// The preview listener is attached only for a non-empty photo url, since
					// UserPhotoClickListener builds its preview from that url.
					if(!user.photo.isEmpty())
					{
						photo.setOnClickListener(new UserPhotoClickListener(this));
					}
					
					// Label followed by the count in parentheses; a talkCount of 12 gives the
					// label, a space and "(12)".
					String strDiscuss = getResString(StringResourceIds.etext_user_info_user_discuss) + " (" + user.talkCount + ")";
					discussView.setText(strDiscuss);
					
					String strLike = getResString(StringResourceIds.etext_user_info_user_like) + " (" + user.likeCount + ")";
					likeView.setText(strLike);
					
					PostPermission.onUserInfoLoaded(user);
				}	
				
				break;
			}
			case 23:
			{
				ToUidResponse resp = (ToUidResponse)response;
				
				// A non-zero ret leaves the stored friend state and the button unchanged.
				if(resp.ret == 0)
				{
					PostPermission.onFriendAccepted(resp.toUid);
					
					showFriendState();					
				}
				
				break;
			}
			case 21:
			{
				// Records the sent request for the viewed user and redraws the button from the new
				// state.
				PostPermission.onFriendRequestSent(user.uid);
				
				showFriendState();
				
				break;
			}
			
			default:
				break;
		}
		
	}
	
	@Override
	public void OnMessageRecvFailed(BaseRequest2 request,ErrorCode error)
	{
		super.OnMessageRecvFailed(request, error);
		
		switch(request.getCmdId())
		{
			case 18:
			{
				showLoadFailedRetry(new ActionClickListenerAlt(this));
				
				break;
			}
			
			case 23:
			{
				// Only error code 50 changes the stored friend state; the failure toast shows for
				// every error.
				if(error.getCode() == 50)
				{
					PostPermission.onFriendAcceptFailed(user.uid);
					
					showFriendState();
				}
				
				showToastRes(StringResourceIds.etoast_friends_accept_failed);
				
				break;
			}
			
			case 21:
			{
				// A failed reply here takes the same steps as a successful one.
				PostPermission.onFriendRequestSent(user.uid);
								
				showFriendState();
				
				break;
			}
			
			default:
				break;
		}
	}
	
	@Override
	public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
		super.OnMessageSendFailed(request, error);
		
		switch(request.getCmdId())
		{
			case 18:
			{
				// A send failure of the profile request also ends in the retry screen, with a
				// different listener class from the receive-failure path.
				showLoadFailedRetry(new ActionClickListener(this));				
				break;
			}
			
			default:
				break;
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{		
		super.onAttachedToWindow();
		
		String title = getResString(StringResourceIds.etext_title_user_info);
		// Each attach pushes the localized page title to the host.
		pageHost.onError(41, title);//title changed
	}
	
}
