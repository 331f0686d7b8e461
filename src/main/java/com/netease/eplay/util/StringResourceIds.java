package com.netease.eplay.util;

/**
 * String类型资源Id
 */
public final class StringResourceIds {

    // etext_begin

    /**
     * 用户协议
     */
    public static int etext_agreement_content = ResourceIds.getId(
            "etext_agreement_content", "string");

    /**
     * 取消
     */
    public static int etext_cancel = ResourceIds
            .getId("etext_cancel", "string");

    /**
     * Button - Click to load more.
     */
    public static int etext_click_to_load = ResourceIds.getId(
            "etext_click_to_load", "string");

    /**
     * 社区准则 - 总结
     */
    public static int etext_community_conclusion_content = ResourceIds.getId(
            "etext_community_conclusion_content", "string");

    /**
     * 社区准则 - We respect different opinions... - 内容
     */
    public static int etext_community_rule1_content = ResourceIds.getId(
            "etext_community_rule1_content", "string");

    /**
     * 社区准则 - We respect different opinions... - 标题
     */
    public static int etext_community_rule1_title = ResourceIds.getId(
            "etext_community_rule1_title", "string");

    /**
     * 社区准则 - Players from all regions... - 内容
     */
    public static int etext_community_rule2_content = ResourceIds.getId(
            "etext_community_rule2_content", "string");

    /**
     * 社区准则 - US... - 等级
     */
    public static int etext_community_rule2_level = ResourceIds.getId(
            "etext_community_rule2_level", "string");

    /**
     * 社区准则 - US... - 标题
     */
    public static int etext_community_rule2_title = ResourceIds.getId(
            "etext_community_rule2_title", "string");

    /**
     * 完成
     */
    public static int etext_complete = ResourceIds.getId("etext_complete",
            "string");

    /**
     * Dialog - 是否确定删除帖子(楼主)
     */
    public static int etext_confirm_delete_post = ResourceIds.getId(
            "etext_confirm_delete_post", "string");

    /**
     * Dialog - 是否确定删除回复(楼层)
     */
    public static int etext_confirm_delete_reply = ResourceIds.getId(
            "etext_confirm_delete_reply", "string");

    /**
     * Dialog - 是否确定下载该游戏
     */
    public static int etext_confirm_download_game = ResourceIds.getId(
            "etext_confirm_download_game", "string");

    /**
     * Dialog - Yes，后面是游戏名字
     */
    public static int etext_confirm_download_game_ok = ResourceIds.getId(
            "etext_confirm_download_game_ok", "string");

    /**
     * Dialog - Report it?
     */
    public static int etext_confirm_report = ResourceIds.getId(
            "etext_confirm_report", "string");

    /**
     * Dialog - 是否确定修改回复
     */
    public static int etext_confirm_revise = ResourceIds.getId(
            "etext_confirm_revise", "string");

    /**
     * Dialog - 确认修改
     */
    public static int etext_confirm_revise_ok = ResourceIds.getId(
            "etext_confirm_revise_ok", "string");

    /**
     * W(万)、Q(千)W(万) - 单位
     */
    public static int etext_count_unit_qian_wan = ResourceIds.getId(
            "etext_count_unit_qian_wan", "string");

    /**
     * W(万) - 单位
     */
    public static int etext_count_unit_wan = ResourceIds.getId(
            "etext_count_unit_wan", "string");

    /**
     * Delete Success!
     */
    public static int etext_delete_success = ResourceIds.getId(
            "etext_delete_success", "string");

    /**
     * Friends List - 通过(Accept)
     */
    public static int etext_friends_accept = ResourceIds.getId(
            "etext_friends_accept", "string");

    /**
     * Friends List - 加好友(Add)
     */
    public static int etext_friends_add = ResourceIds.getId("etext_friends_add",
            "string");

    /**
     * Friends List - 忽略(Ignore)
     */
    public static int etext_friends_ignore = ResourceIds.getId(
            "etext_friends_ignore", "string");

    /**
     * Friends List - 用户不存在
     */
    public static int etext_friends_no_user_info = ResourceIds.getId(
            "etext_friends_no_user_info", "string");

    /**
     * Friends List - 拒绝(Reject)
     */
    public static int etext_friends_reject = ResourceIds.getId(
            "etext_friends_reject", "string");

    /**
     * Friend Search - 添加(Add)
     */
    public static int etext_friends_search_add = ResourceIds.getId(
            "etext_friends_search_add", "string");

    /**
     * Friend Search - 查找同城游戏用户
     */
    public static int etext_friends_search_find_by_location = ResourceIds
            .getId("etext_friends_search_find_by_location", "string");

    /**
     * Friend Search - 查找游戏内用户
     */
    public static int etext_friends_search_find_in_game = ResourceIds.getId(
            "etext_friends_search_find_in_game", "string");

    /**
     * Friend Search - 搜索(Search)
     */
    public static int etext_friends_search_search = ResourceIds.getId(
            "etext_friends_search_search", "string");

    /**
     * Friend Title - 好友消息
     */
    public static int etext_friends_title1 = ResourceIds.getId(
            "etext_friends_title1", "string");

    /**
     * Friend Title - 其他好友消息
     */
    public static int etext_friends_title2 = ResourceIds.getId(
            "etext_friends_title2", "string");

    /**
     * Home - {0}回复
     */
    public static int etext_home_reply_count = ResourceIds.getId(
            "etext_home_reply_count", "string");

    /**
     * Home - 额外的回复
     */
    public static int etext_home_reply_extra_count = ResourceIds.getId(
            "etext_home_reply_extra_count", "string");

    /**
     * Image Preview - 共N{0}张
     */
    public static int etext_image_preview_all_image = ResourceIds.getId(
            "etext_image_preview_all_image", "string");

    /**
     * Image Preview - 图片预览
     */
    public static int etext_image_preview_preview = ResourceIds.getId(
            "etext_image_preview_preview", "string");

    /**
     * Image Preview - 旋转
     */
    public static int etext_image_preview_rotate = ResourceIds.getId(
            "etext_image_preview_rotate", "string");

    /**
     * 选择主题 - 从相册选择
     */
    public static int etext_image_select_select_from_album = ResourceIds
            .getId("etext_image_select_select_from_album", "string");

    /**
     * Refresh - 上次刷新: {0}
     */
    public static int etext_last_refresh_time = ResourceIds.getId(
            "etext_last_refresh_time", "string");

    /**
     * Network - 网络不稳定
     */
    public static int etext_load_failed = ResourceIds.getId("etext_load_failed",
            "string");

    /**
     * Network - 加载中...
     */
    public static int etext_loading = ResourceIds.getId("etext_loading",
            "string");

    /**
     * Message - 无系统消息
     */
    public static int etext_message_empty = ResourceIds.getId(
            "etext_message_empty", "string");

    /**
     * Message - 系统消息加载失败
     */
    public static int etext_message_load_failed = ResourceIds.getId(
            "etext_message_load_failed", "string");

    /**
     * Message - 加载失败，点击屏幕重试...
     */
    public static int etext_message_load_failed_and_retry = ResourceIds.getId(
            "etext_message_load_failed_and_retry", "string");

    /**
     * Message - 系统消息加载中...
     */
    public static int etext_message_loading = ResourceIds.getId(
            "etext_message_loading", "string");

    /**
     * Network - 已无新信息
     */
    public static int etext_no_more = ResourceIds.getId("etext_no_more",
            "string");

    /**
     * Dialog - 确定按钮
     */
    public static int etext_ok = ResourceIds.getId("etext_ok", "string");

    /**
     * Pop Operations - 取消
     */
    public static int etext_pop_operations_cancel = ResourceIds.getId(
            "etext_pop_operations_cancel", "string");

    /**
     * Pop Operations - 复制
     */
    public static int etext_pop_operations_copy = ResourceIds.getId(
            "etext_pop_operations_copy", "string");

    /**
     * Pop Operations - 删除
     */
    public static int etext_pop_operations_delete = ResourceIds.getId(
            "etext_pop_operations_delete", "string");

    /**
     * Pop Operations - 回复
     */
    public static int etext_pop_operations_reply = ResourceIds.getId(
            "etext_pop_operations_reply", "string");

    /**
     * Pop Operations - 举报
     */
    public static int etext_pop_operations_report = ResourceIds.getId(
            "etext_pop_operations_report", "string");

    /**
     * 帖子 - 内容
     */
    public static int etext_post_content = ResourceIds.getId(
            "etext_post_content", "string");

    /**
     * 帖子 - 楼主
     */
    public static int etext_post_first_floor = ResourceIds.getId(
            "etext_post_first_floor", "string");

    /**
     * 帖子 - {0}楼
     */
    public static int etext_post_floor = ResourceIds.getId("etext_post_floor",
            "string");

    /**
     * 帖子 - 来自:
     */
    public static int etext_post_from = ResourceIds.getId("etext_post_from",
            "string");

    /**
     * 帖子 - 帖名:
     */
    public static int etext_post_name = ResourceIds.getId("etext_post_name",
            "string");

    /**
     * Refresh - 下拉可以刷新...
     */
    public static int etext_pull_to_refresh = ResourceIds.getId(
            "etext_pull_to_refresh", "string");

    /**
     * 分类 - 精华帖
     */
    public static int etext_refined_post = ResourceIds.getId(
            "etext_refined_post", "string");

    /**
     * 分类 - 精华帖(0/{0})
     */
    public static int etext_refined_post_count = ResourceIds.getId(
            "etext_refined_post_count", "string");

    /**
     * Refresh - 正在刷新...
     */
    public static int etext_refreshing = ResourceIds.getId("etext_refreshing",
            "string");

    /**
     * Refresh - 松开可以刷新
     */
    public static int etext_release_to_refresh = ResourceIds.getId(
            "etext_release_to_refresh", "string");

    /**
     * 回复{0}楼
     */
    public static int etext_reply_to_floor = ResourceIds.getId(
            "etext_reply_to_floor", "string");
    /**
     * 发送帖子 - 选择主题
     */
    public static int etext_send_post_choose_type = ResourceIds.getId("etext_send_post_choose_type", "string");

    /**
     * 发送帖子、回复 - 长按拖动可以调整图片顺序
     */
    public static int etext_send_post_or_reply_hint = ResourceIds
            .getId("etext_send_post_or_reply_hint", "string");

    /**
     * 发送帖子、回复 - 全部选择
     */
    public static int etext_send_post_or_reply_image_select_all = ResourceIds
            .getId("etext_send_post_or_reply_image_select_all", "string");

    /**
     * 发送帖子、回复 - 至少选择1张图片
     */
    public static int etext_send_post_or_reply_image_select_count_error = ResourceIds
            .getId("etext_send_post_or_reply_image_select_count_error",
                    "string");

    /**
     * 发送帖子、回复 - 超过最大选择数
     */
    public static int etext_send_post_or_reply_image_select_exceeding = ResourceIds
            .getId("etext_send_post_or_reply_image_select_exceeding", "string");

    /**
     * 发送帖子、回复 - 未选择图片
     */
    public static int etext_send_post_or_reply_image_select_none = ResourceIds
            .getId("etext_send_post_or_reply_image_select_none", "string");

    /**
     * 发送帖子、回复 - 继续选择
     */
    public static int etext_send_post_or_reply_image_select_partial = ResourceIds
            .getId("etext_send_post_or_reply_image_select_partial", "string");

    /**
     * 发送帖子、回复 - 确定发送
     */
    public static int etext_send_post_or_reply_send = ResourceIds.getId(
            "etext_send_post_or_reply_send", "string");

    /**
     * Send Post - 确定发送
     */
    public static int etext_send_post_send = ResourceIds.getId(
            "etext_send_post_send", "string");

    /**
     * Send Reply - 确定发送
     */
    public static int etext_send_reply_send = ResourceIds.getId(
            "etext_send_reply_send", "string");

    /**
     * 时间 - 天前
     */
    public static int etext_time_day = ResourceIds.getId("etext_time_day",
            "string");

    /**
     * 时间 - 小时前
     */
    public static int etext_time_hour = ResourceIds.getId("etext_time_hour",
            "string");

    /**
     * 时间 - 刚刚
     */
    public static int etext_time_just = ResourceIds.getId("etext_time_just",
            "string");

    /**
     * 时间 - 分钟前
     */
    public static int etext_time_minute = ResourceIds.getId("etext_time_minute",
            "string");

    /**
     * 时间格式
     */
    public static int etext_time_month = ResourceIds.getId("etext_time_month",
            "string");

    /**
     * 时间 - 日期
     */
    public static int etext_time_real = ResourceIds.getId("etext_time_real",
            "string");

    /**
     * Title - 使用协议
     */
    public static int etext_title_agreement = ResourceIds.getId(
            "etext_title_agreement", "string");

    /**
     * Title - 社区准则
     */
    public static int etext_title_community_rule = ResourceIds.getId(
            "etext_title_community_rule", "string");

    /**
     * Title - 动态
     */
    public static int etext_title_dynamics = ResourceIds.getId(
            "etext_title_dynamics", "string");

    /**
     * Title - 好友推荐
     */
    public static int etext_title_friend_recommend = ResourceIds.getId(
            "etext_title_friend_recommend", "string");

    /**
     * Title - 好友请求
     */
    public static int etext_title_friend_request = ResourceIds.getId(
            "etext_title_friend_request", "string");

    /**
     * Title - 好友搜索
     */
    public static int etext_title_friend_search = ResourceIds.getId(
            "etext_title_friend_search", "string");

    /**
     * Title - 好友列表
     */
    public static int etext_title_friends_list = ResourceIds.getId(
            "etext_title_friends_list", "string");

    /**
     * Title - 通用帖子 - 帖子内容
     */
    public static int etext_title_global_post_content = ResourceIds.getId(
            "etext_title_global_post_content", "string");

    /**
     * Title - 通用帖子 - 帖子列表
     */
    public static int etext_title_global_post_list = ResourceIds.getId(
            "etext_title_global_post_list", "string");

    /**
     * Title - 通用帖子 - 用户信息
     */
    public static int etext_title_global_user_info = ResourceIds.getId(
            "etext_title_global_user_info", "string");

    /**
     * Title - 首页
     */
    public static int etext_title_home = ResourceIds.getId("etext_title_home",
            "string");

    /**
     * Title - 信息更新
     */
    public static int etext_title_info_edit = ResourceIds.getId(
            "etext_title_info_edit", "string");

    /**
     * Title - 图片选择
     */
    public static int etext_title_photo_select = ResourceIds.getId(
            "etext_title_photo_select", "string");

    /**
     * Title - 主贴 - 内容
     */
    public static int etext_title_post_content = ResourceIds.getId(
            "etext_title_post_content", "string");

    /**
     * Title - 主贴 - 列表
     */
    public static int etext_title_post_list = ResourceIds.getId(
            "etext_title_post_list", "string");

    /**
     * Title - 主贴 - 精华帖子列表
     */
    public static int etext_title_refined_post_list = ResourceIds.getId(
            "etext_title_refined_post_list", "string");

    /**
     * Title - 发送帖子
     */
    public static int etext_title_send_post = ResourceIds.getId(
            "etext_title_send_post", "string");

    /**
     * Title - 回复楼层
     */
    public static int etext_title_send_reply = ResourceIds.getId(
            "etext_title_send_reply", "string");

    /**
     * My Info - 我的讨论
     */
    public static int etext_title_user_discuss = ResourceIds.getId(
            "etext_title_user_discuss", "string");

    /**
     * Title - 用户信息
     */
    public static int etext_title_user_info = ResourceIds.getId(
            "etext_title_user_info", "string");

    /**
     * My Info - 赞过
     */
    public static int etext_title_user_liked = ResourceIds.getId(
            "etext_title_user_liked", "string");

    /**
     * Dialog - 永久禁言
     */
    public static int etext_user_forbid_forever = ResourceIds.getId(
            "etext_user_forbid_forever", "string");

    /**
     * Dialog - 您已被禁言至XX年XX月XX日
     */
    public static int etext_user_forbid_time = ResourceIds.getId(
            "etext_user_forbid_time", "string");

    /**
     * 聊天 - 接受邀请
     */
    public static int etext_user_info_accept_invite = ResourceIds.getId(
            "etext_user_info_accept_invite", "string");

    /**
     * 好友 - 添加好友
     */
    public static int etext_user_info_add_friend = ResourceIds.getId(
            "etext_user_info_add_friend", "string");

    /**
     * 用户信息 - 用户协议
     */
    public static int etext_user_info_agreement = ResourceIds.getId(
            "etext_user_info_agreement", "string");

    /**
     * 用户信息 - 社区准则
     */
    public static int etext_user_info_community_rule = ResourceIds.getId(
            "etext_user_info_community_rule", "string");

    /**
     * 用户游戏信息 - 点击下载游戏
     */
    public static int etext_user_info_download_game = ResourceIds.getId(
            "etext_user_info_download_game", "string");

    /**
     * 用户信息 - 邮箱
     */
    public static int etext_user_info_email = ResourceIds.getId(
            "etext_user_info_email", "string");

    /**
     * 用户信息 - 邮箱地址
     */
    public static int etext_user_info_email_hint = ResourceIds.getId(
            "etext_user_info_email_hint", "string");

    /**
     * 用户游戏信息 - 来自游戏
     */
    public static int etext_user_info_from_game = ResourceIds.getId(
            "etext_user_info_from_game", "string");

    /**
     * 好友 - 已是好友
     */
    public static int etext_user_info_have_been_friend = ResourceIds.getId(
            "etext_user_info_have_been_friend", "string");

    /**
     * 好友 - 已邀请
     */
    public static int etext_user_info_have_invited = ResourceIds.getId(
            "etext_user_info_have_invited", "string");

    /**
     * Dialog - 您修改用户信息次数过多，请三天后再试
     */
    public static int etext_user_info_modify_forbid = ResourceIds.getId(
            "etext_user_info_modify_forbid", "string");

    /**
     * 我的信息 - 我的讨论
     */
    public static int etext_user_info_my_discuss = ResourceIds.getId(
            "etext_user_info_my_discuss", "string");

    /**
     * 好友 - 查看动态
     */
    public static int etext_user_info_my_dynamic = ResourceIds.getId(
            "etext_user_info_my_dynamic", "string");

    /**
     * 我的信息 - 赞过
     */
    public static int etext_user_info_my_like = ResourceIds.getId(
            "etext_user_info_my_like", "string");

    /**
     * 用户信息 - 昵称（不可超过80个字符）
     */
    public static int etext_user_info_nickname = ResourceIds.getId(
            "etext_user_info_nickname", "string");

    /**
     * 无其他用户信息
     */
    public static int etext_user_info_no_user_info = ResourceIds.getId(
            "etext_user_info_no_user_info", "string");

    /**
     * 用户信息 - 手机号码
     */
    public static int etext_user_info_phone = ResourceIds.getId(
            "etext_user_info_phone", "string");

    /**
     * 用户信息 - 手机号码
     */
    public static int etext_user_info_phone_hint = ResourceIds.getId(
            "etext_user_info_phone_hint", "string");

    /**
     * 用户信息 - 头像
     */
    public static int etext_user_info_photo = ResourceIds.getId(
            "etext_user_info_photo", "string");

    /**
     * 好友 - 举报用户
     */
    public static int etext_user_info_report = ResourceIds.getId(
            "etext_user_info_report", "string");

    /**
     * 用户信息 - 保存
     */
    public static int etext_user_info_save = ResourceIds.getId(
            "etext_user_info_save", "string");

    /**
     * 用户信息 - 性别
     */
    public static int etext_user_info_sex = ResourceIds.getId(
            "etext_user_info_sex", "string");

    /**
     * 用户信息 - 男
     */
    public static int etext_user_info_sex_man = ResourceIds.getId(
            "etext_user_info_sex_man", "string");

    /**
     * 用户信息 - 女
     */
    public static int etext_user_info_sex_women = ResourceIds.getId(
            "etext_user_info_sex_women", "string");

    /**
     * 用户统计信息 - 讨论
     */
    public static int etext_user_info_user_discuss = ResourceIds.getId(
            "etext_user_info_user_discuss", "string");

    /**
     * 用户游戏信息 - 游戏经验值
     */
    public static int etext_user_info_user_exp = ResourceIds.getId(
            "etext_user_info_user_exp", "string");

    /**
     * 用户首页信息 - 游戏经验值
     */
    public static int etext_user_info_user_exp_short = ResourceIds.getId(
            "etext_user_info_user_exp_short", "string");

    /**
     * 用户统计信息 - 赞过
     */
    public static int etext_user_info_user_like = ResourceIds.getId(
            "etext_user_info_user_like", "string");

    // etext_end

    // etoast_begin

    /**
     * 开发中
     */
    public static int etoast_developing = ResourceIds.getId(
            "etoast_developing", "string");

    /**
     * 下载图片失败
     */
    public static int etoast_download_image_failed = ResourceIds.getId(
            "etoast_download_image_failed", "string");

    /**
     * 接受好友邀请失败
     */
    public static int etoast_friends_accept_failed = ResourceIds.getId(
            "etoast_friends_accept_failed", "string");

    /**
     * Already send.
     */
    public static int etoast_friends_already_sent = ResourceIds.getId(
            "etoast_friends_already_sent", "string");

    /**
     * 不允许添加自己
     */
    public static int etoast_friends_forbid_add_self = ResourceIds.getId(
            "etoast_friends_forbid_add_self", "string");

    /**
     * 未选择用户
     */
    public static int etoast_friends_select_user = ResourceIds.getId(
            "etoast_friends_select_user", "string");

    /**
     * 超过最大照片数量
     */
    public static int etoast_image_select_exceed_num = ResourceIds.getId(
            "etoast_image_select_exceed_num", "string");

    /**
     * 帖子锁住了
     */
    public static int etoast_post_locked = ResourceIds.getId(
            "etoast_post_locked", "string");

    /**
     * 帖子不存在
     */
    public static int etoast_post_not_exist = ResourceIds.getId(
            "etoast_post_not_exist", "string");

    /**
     * Toast - Report Success
     */
    public static int etoast_report_success = ResourceIds.getId(
            "etoast_report_success", "string");

    /**
     * SDCard异常
     */
    public static int etoast_save_image_failed_abnormal_sdcard = ResourceIds
            .getId("etoast_save_image_failed_abnormal_sdcard", "string");

    /**
     * 保存图片失败，创建文件夹失败
     */
    public static int etoast_save_image_failed_dir_create_failed = ResourceIds
            .getId("etoast_save_image_failed_dir_create_failed", "string");

    /**
     * 保存图片失败，目标文件已存在
     */
    public static int etoast_save_image_failed_file_exist = ResourceIds.getId(
            "etoast_save_image_failed_file_exist", "string");

    /**
     * 参数非法
     */
    public static int etoast_save_image_failed_invalid_para = ResourceIds
            .getId("etoast_save_image_failed_invalid_para", "string");

    /**
     * 图片为空
     */
    public static int etoast_save_image_failed_null_image = ResourceIds.getId(
            "etoast_save_image_failed_null_image", "string");

    /**
     * SDCard只读
     */
    public static int etoast_save_image_failed_readonly_sdcard = ResourceIds
            .getId("etoast_save_image_failed_readonly_sdcard", "string");

    /**
     * 图片保存失败
     */
    public static int etoast_save_image_failed_saving = ResourceIds.getId(
            "etoast_save_image_failed_saving", "string");

    /**
     * Toast - Save image failed.
     */
    public static int etoast_save_image_failed_title = ResourceIds.getId(
            "etoast_save_image_failed_title", "string");

    /**
     * 读取SDCard失败，没有相应权限
     */
    public static int etoast_save_image_no_permission = ResourceIds.getId(
            "etoast_save_image_no_permission", "string");

    /**
     * Toast - Save Image Save
     */
    public static int etoast_save_image_save = ResourceIds.getId(
            "etoast_save_image_save", "string");

    /**
     * Toast - Image saved to {0}
     */
    public static int etoast_save_image_success = ResourceIds.getId(
            "etoast_save_image_success", "string");

    /**
     * 保存图片失败，系统错误
     */
    public static int etoast_save_image_system_error = ResourceIds.getId(
            "etoast_save_image_system_error", "string");

    /**
     * Toast - 保存图片标题
     */
    public static int etoast_save_image_title = ResourceIds.getId(
            "etoast_save_image_title", "string");

    /**
     * Toast - Image save failed, an unknown error occurred.
     */
    public static int etoast_save_image_unknown_error = ResourceIds.getId(
            "etoast_save_image_unknown_error", "string");

    /**
     * 连接接入网关失败
     */
    public static int etoast_send_failed_connect_failed = ResourceIds.getId(
            "etoast_send_failed_connect_failed", "string");

    /**
     * 登录到网关失败
     */
    public static int etoast_send_failed_login_failed = ResourceIds.getId(
            "etoast_send_failed_login_failed", "string");

    /**
     * 网络异常
     */
    public static int etoast_send_failed_network_error = ResourceIds.getId(
            "etoast_send_failed_network_error", "string");

    /**
     * 发送超时
     */
    public static int etoast_send_failed_send_timeout = ResourceIds.getId(
            "etoast_send_failed_send_timeout", "string");

    /**
     * 发送帖子 - 未选择帖子分类
     */
    public static int etoast_send_post_empty_type = ResourceIds.getId(
            "etoast_send_post_empty_type", "string");

    /**
     * 发送帖子 - 发送失败
     */
    public static int etoast_send_post_failed = ResourceIds.getId(
            "etoast_send_post_failed", "string");

    /**
     * 发送帖子 - 帖子含有非法内容
     */
    public static int etoast_send_post_improper_post_content = ResourceIds
            .getId("etoast_send_post_improper_post_content", "string");

    /**
     * 发送帖子 - 未输入帖子内容
     */
    public static int etoast_send_post_no_content = ResourceIds.getId(
            "etoast_send_post_no_content", "string");

    /**
     * 发送帖子 - 未选择帖子分类
     */
    public static int etoast_send_post_null_type = ResourceIds.getId(
            "etoast_send_post_null_type", "string");

    /**
     * 帖子或回复 - 无发帖权限（请填写完自己的昵称，邮箱，游戏名称）
     */
    public static int etoast_send_post_or_reply_forbid = ResourceIds.getId(
            "etoast_send_post_or_reply_forbid", "string");

    /**
     * 发帖或回复 - 自己的昵称、邮箱、游戏名称未填写完整
     */
    public static int etoast_send_post_or_reply_insufficient_content = ResourceIds
            .getId("etoast_send_post_or_reply_insufficient_content", "string");

    /**
     * 发送帖子 - 帖子内容过长
     */
    public static int etoast_send_post_post_content_too_long = ResourceIds
            .getId("etoast_send_post_post_content_too_long", "string");

    /**
     * 发送帖子 - 帖子内容过短
     */
    public static int etoast_send_post_post_content_too_short = ResourceIds
            .getId("etoast_send_post_post_content_too_short", "string");

    /**
     * 发送帖子 - 所选择的帖子不存在
     */
    public static int etoast_send_post_post_not_exist = ResourceIds.getId(
            "etoast_send_post_post_not_exist", "string");

    /**
     * 发送帖子 - 帖子分类不存在，请刷新后重试
     */
    public static int etoast_send_post_post_type_not_exist = ResourceIds.getId(
            "etoast_send_post_post_type_not_exist", "string");

    /**
     * 发送帖子 - 发帖太过频繁
     */
    public static int etoast_send_post_send_too_fast = ResourceIds.getId(
            "etoast_send_post_send_too_fast", "string");

    /**
     * 发送帖子 - 发送成功
     */
    public static int etoast_send_post_success = ResourceIds.getId(
            "etoast_send_post_success", "string");

    /**
     * 发送回复 - 未输入回复内容
     */
    public static int etoast_send_reply_no_content = ResourceIds.getId(
            "etoast_send_reply_no_content", "string");

    /**
     * 发送回复 - 回复太快
     */
    public static int etoast_send_reply_send_too_fast = ResourceIds.getId(
            "etoast_send_reply_send_too_fast", "string");

    /**
     * 回复成功
     */
    public static int etoast_send_reply_success = ResourceIds.getId(
            "etoast_send_reply_success", "string");

    /**
     * Unknown error
     */
    public static int etoast_unknown_error = ResourceIds.getId(
            "etoast_unknown_error", "string");

    /**
     * 图片上传失败
     */
    public static int etoast_upload_image_failed = ResourceIds.getId(
            "etoast_upload_image_failed", "string");

    /**
     * 上传图片失败，图片ID错误
     */
    public static int etoast_upload_image_failed_image_id_error = ResourceIds
            .getId("etoast_upload_image_failed_image_id_error", "string");

    /**
     * 上传图片失败，图片非法
     */
    public static int etoast_upload_image_failed_invalid_image = ResourceIds
            .getId("etoast_upload_image_failed_invalid_image", "string");

    /**
     * 上传图片失败，参数非法
     */
    public static int etoast_upload_image_failed_invalid_para = ResourceIds
            .getId("etoast_upload_image_failed_invalid_para", "string");

    /**
     * 上传图片失败，网络错误
     */
    public static int etoast_upload_image_failed_network_error = ResourceIds
            .getId("etoast_upload_image_failed_network_error", "string");

    /**
     * 上传图片失败，没有上传图片
     */
    public static int etoast_upload_image_failed_no_image = ResourceIds.getId(
            "etoast_upload_image_failed_no_image", "string");

    /**
     * 上传图片失败，服务器内部错误
     */
    public static int etoast_upload_image_failed_server_error = ResourceIds
            .getId("etoast_upload_image_failed_server_error", "string");

    /**
     * 图片上传失败，未知错误
     */
    public static int etoast_upload_image_failed_unknown_error = ResourceIds
            .getId("etoast_upload_image_failed_unknown_error", "string");

    /**
     * 用户信息 - email invalid
     */
    public static int etoast_user_info_invalid_email = ResourceIds.getId(
            "etoast_user_info_invalid_email", "string");

    /**
     * 用户信息 - nickname invalid
     */
    public static int etoast_user_info_invalid_name = ResourceIds.getId(
            "etoast_user_info_invalid_name", "string");

    /**
     * 用户信息 - phone number invalid
     */
    public static int etoast_user_info_invalid_phone = ResourceIds.getId(
            "etoast_user_info_invalid_phone", "string");

    /**
     * 用户信息 - 修改信息成功
     */
    public static int etoast_user_info_revise_success = ResourceIds.getId(
            "etoast_user_info_revise_success", "string");

    // etoast_end
}
