package com.netease.epay.sdk;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 在运行时依据资源名称（getIdentifier 或反射R类）查找资源ID
 */
public class R {

    private static String RName;
    private static String RNameStyleable;
    private static String RNameStyle;
    private static Context app;
    private static String pkgName;

    public static void init(Context context) {
        if (app == null) {
            if (context != null) {
                app = context.getApplicationContext();
                pkgName = context.getPackageName();
            }
        }

        pkgName = app.getPackageName();
        if (RName == null || "".equals(RName)) {
            setRjavaPkgName(pkgName);
        } else {
            checkRNameIsOK();
        }
    }

    /**
     * 设置自定义R文件的路径
     */
    public static void setRjavaPkgName(String RfilePath) {

        RName = RfilePath + ".R";
        RNameStyleable = RName + "$styleable";
        RNameStyle = RName + "$style";
        checkRNameIsOK();
    }


    /**
     * 检查设置的包名是否正确，找不到时改用应用包名下的R
     */
    private static void checkRNameIsOK() {

        if (RName != null && !"".equals(RName)) {

            try {
                Class.forName(RName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();

                if (pkgName != null && !RName.startsWith(pkgName)) {
                    RName = pkgName + ".R";
                    RNameStyleable = RName + "$styleable";
                    RNameStyle = RName + "$style";
                }
            }
        }
    }


    private static int getIdentifier(String name, String defType) {
        return app.getResources().getIdentifier(name, defType, pkgName);
    }


    /**
     * 依据全路径名从R文件中寻找资源
     */
    private static Object getResourceId(String name, String type) {

        try {
            Class<?> cls = Class.forName(RName);
            for (Class childClass : cls.getClasses()) {
                String simple = childClass.getSimpleName();
                if (simple.equals(type)) {
                    for (Field field : childClass.getFields()) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (final ClassNotFoundException ce) {
            ce.printStackTrace();
            Log.w("epaysdk", "找不到系统R文件，请检查R文件路径, error R File:" + RName);
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 从styleable中找到需要的属性值
     */
    private static int[] getStyleableArrayFromR(String styleableName) {

        try {

            Class<?> obj = Class.forName(RNameStyleable);
            Field[] fields = obj.getFields();
            for (Field f : fields) {
                if (f.getName().equals(styleableName)) {
                    return (int[]) f.get(null);
                }
            }

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 从R文件中寻找合适的style资源，有可能无法查找，则返回0
     */
    private static int getStyleFromRClass(String styleableName, String RClassName) {

        try {
            Class<?> obj = Class.forName(RClassName);
            Field[] fields = obj.getFields();
            for (Field f : fields) {
                if (f.getName().equals(styleableName)) {
                    return (Integer) f.get(null);
                }
            }
        } catch (Exception e) {

        }

        return 0;
    }


    /**
     * 首先从系统R文件中找到对应的style
     */
    private static int getStyle(String name) {

        int val = 0;
        try {
            Object object = getResourceId(name, "style");
            val = (Integer) object;
        } catch (Exception e) {

        }
        if (val == 0) {
            val = getStyleFromRClass(name, RNameStyle);
        }
        return val;
    }

    /**
     * 首先从系统R文件中找到对应的styleable
     */
    private static int getStyleable(String name) {

        int val = 0;
        try {
            Object object = getResourceId(name, "styleable");
            val = (Integer) object;
        } catch (Exception e) {
        }

        if (val == 0) {
            val = getStyleFromRClass(name, RNameStyleable);
        }
        return val;
    }


    /**
     * 首先从系统R文件中获取styleable
     */
    private static int[] getStyleableArray(String name) {

        try {
            Object object = getResourceId(name, "styleable");
            int[] resourceId = (int[]) object;
            if (resourceId == null || resourceId.length == 0) {
                return getStyleableArrayFromR(name);
            }


            return resourceId;
        } catch (Exception e) {

        }

        return new int[]{};
    }

    public static final class integer {

        public static final int maxBankName = getIdentifier("maxBankName", "integer");

    }

    public static final class layout {
        public static final int epaysdk_actv_addcard_num = getIdentifier("epaysdk_actv_addcard_num", "layout");
        public static final int epaysdk_actv_addcard_second = getIdentifier("epaysdk_actv_addcard_second", "layout");
        public static final int epaysdk_actv_addcard_sms = getIdentifier("epaysdk_actv_addcard_sms", "layout");
        public static final int epaysdk_actv_deposit_withdraw = getIdentifier("epaysdk_actv_deposit_withdraw", "layout");
        public static final int epaysdk_actv_forget_pwd_home = getIdentifier("epaysdk_actv_forget_pwd_home", "layout");
        public static final int epaysdk_actv_forget_pwd_validate = getIdentifier("epaysdk_actv_forget_pwd_validate", "layout");
        public static final int epaysdk_actv_paying = getIdentifier("epaysdk_actv_paying", "layout");
        public static final int epaysdk_actv_progress = getIdentifier("epaysdk_actv_progress", "layout");
        public static final int epaysdk_actv_reset_pwd = getIdentifier("epaysdk_actv_reset_pwd", "layout");
        public static final int epaysdk_actv_serve_pact = getIdentifier("epaysdk_actv_serve_pact", "layout");
        public static final int epaysdk_actv_verify_pwd = getIdentifier("epaysdk_actv_verify_pwd", "layout");
        public static final int epaysdk_actv_withdraw_succ = getIdentifier("epaysdk_actv_withdraw_succ", "layout");
        public static final int epaysdk_frag_choose_card_bank = getIdentifier("epaysdk_frag_choose_card_bank", "layout");
        public static final int epaysdk_frag_discount_detail = getIdentifier("epaysdk_frag_discount_detail", "layout");
        public static final int epaysdk_frag_fill_cardnum = getIdentifier("epaysdk_frag_fill_cardnum", "layout");
        public static final int epaysdk_frag_img_msg = getIdentifier("epaysdk_frag_img_msg", "layout");
        public static final int epaysdk_frag_no_sms = getIdentifier("epaysdk_frag_no_sms", "layout");
        public static final int epaysdk_frag_onlymsg = getIdentifier("epaysdk_frag_onlymsg", "layout");
        public static final int epaysdk_frag_pay_result = getIdentifier("epaysdk_frag_pay_result", "layout");
        public static final int epaysdk_frag_pay_selector = getIdentifier("epaysdk_frag_pay_selector", "layout");
        public static final int epaysdk_frag_paypwd = getIdentifier("epaysdk_frag_paypwd", "layout");
        public static final int epaysdk_frag_payshorty = getIdentifier("epaysdk_frag_payshorty", "layout");
        public static final int epaysdk_frag_paysms = getIdentifier("epaysdk_frag_paysms", "layout");
        public static final int epaysdk_frag_receive_redpaper = getIdentifier("epaysdk_frag_receive_redpaper", "layout");
        public static final int epaysdk_frag_redpaper_choose = getIdentifier("epaysdk_frag_redpaper_choose", "layout");
        public static final int epaysdk_frag_risk_general = getIdentifier("epaysdk_frag_risk_general", "layout");
        public static final int epaysdk_frag_risk_token = getIdentifier("epaysdk_frag_risk_token", "layout");
        public static final int epaysdk_frag_risk_verify = getIdentifier("epaysdk_frag_risk_verify", "layout");
        public static final int epaysdk_frag_set_shorty = getIdentifier("epaysdk_frag_set_shorty", "layout");
        public static final int epaysdk_frag_title_bar = getIdentifier("epaysdk_frag_title_bar", "layout");
        public static final int epaysdk_frag_title_msg = getIdentifier("epaysdk_frag_title_msg", "layout");
        public static final int epaysdk_frag_toastresult = getIdentifier("epaysdk_frag_toastresult", "layout");
        public static final int epaysdk_frag_twobtnmsg = getIdentifier("epaysdk_frag_twobtnmsg", "layout");
        public static final int epaysdk_item_bank_card = getIdentifier("epaysdk_item_bank_card", "layout");
        public static final int epaysdk_item_choose_bank = getIdentifier("epaysdk_item_choose_bank", "layout");
        public static final int epaysdk_item_coupon = getIdentifier("epaysdk_item_coupon", "layout");
        public static final int epaysdk_item_paymensts = getIdentifier("epaysdk_item_paymensts", "layout");
        public static final int epaysdk_item_redpaper = getIdentifier("epaysdk_item_redpaper", "layout");
        public static final int epaysdk_view_bankitem_left_textview = getIdentifier("epaysdk_view_bankitem_left_textview", "layout");
        public static final int epaysdk_view_deposit_choose_card = getIdentifier("epaysdk_view_deposit_choose_card", "layout");
        public static final int epaysdk_view_discount_parent = getIdentifier("epaysdk_view_discount_parent", "layout");
        public static final int epaysdk_view_divider = getIdentifier("epaysdk_view_divider", "layout");
        public static final int epaysdk_view_gpv_divider = getIdentifier("epaysdk_view_gpv_divider", "layout");
        public static final int epaysdk_view_gpv_gpv = getIdentifier("epaysdk_view_gpv_gpv", "layout");
        public static final int epaysdk_view_gpv_textview = getIdentifier("epaysdk_view_gpv_textview", "layout");
        public static final int epaysdk_view_logo = getIdentifier("epaysdk_view_logo", "layout");
        public static final int epaysdk_view_pay_detail = getIdentifier("epaysdk_view_pay_detail", "layout");
        public static final int epaysdk_view_pay_titlebar = getIdentifier("epaysdk_view_pay_titlebar", "layout");
        public static final int epaysdk_view_payments_footer = getIdentifier("epaysdk_view_payments_footer", "layout");
        public static final int epaysdk_view_redpaper = getIdentifier("epaysdk_view_redpaper", "layout");
        public static final int epaysdk_view_sendsms = getIdentifier("epaysdk_view_sendsms", "layout");
        public static final int epaysdk_view_shorty_instru_content = getIdentifier("epaysdk_view_shorty_instru_content", "layout");
        public static final int epaysdk_view_shorty_instru_title = getIdentifier("epaysdk_view_shorty_instru_title", "layout");
        public static final int epaysdk_view_titlebar = getIdentifier("epaysdk_view_titlebar", "layout");
    }

    public static final class id {
        public static final int IDCard = getIdentifier("IDCard", "id");
        public static final int btn_actvresetpwd_next_c = getIdentifier("btn_actvresetpwd_next_c", "id");
        public static final int btn_addcard_next_c = getIdentifier("btn_addcard_next_c", "id");
        public static final int btn_addcardnum_next_c = getIdentifier("btn_addcardnum_next_c", "id");
        public static final int btn_addcardsms_done_c = getIdentifier("btn_addcardsms_done_c", "id");
        public static final int btn_deposit_withdraw_next = getIdentifier("btn_deposit_withdraw_next", "id");
        public static final int btn_fill_next = getIdentifier("btn_fill_next", "id");
        public static final int btn_forgetpwdhome_next_c = getIdentifier("btn_forgetpwdhome_next_c", "id");
        public static final int btn_forgetpwdvali_next_c = getIdentifier("btn_forgetpwdvali_next_c", "id");
        public static final int btn_nosms_confirm_c = getIdentifier("btn_nosms_confirm_c", "id");
        public static final int btn_onlymsg_confirm_c = getIdentifier("btn_onlymsg_confirm_c", "id");
        public static final int btn_paymethod_pay_c = getIdentifier("btn_paymethod_pay_c", "id");
        public static final int btn_redpaper_done_c = getIdentifier("btn_redpaper_done_c", "id");
        public static final int btn_riskverify_pay_c = getIdentifier("btn_riskverify_pay_c", "id");
        public static final int btn_riskverify_token_c = getIdentifier("btn_riskverify_token_c", "id");
        public static final int btn_send_sms = getIdentifier("btn_send_sms", "id");
        public static final int btn_titlemsg_confirm_c = getIdentifier("btn_titlemsg_confirm_c", "id");
        public static final int btn_twobtnmsg_dialog_left = getIdentifier("btn_twobtnmsg_dialog_left", "id");
        public static final int btn_twobtnmsg_dialog_right = getIdentifier("btn_twobtnmsg_dialog_right", "id");
        public static final int btn_withdraw_done = getIdentifier("btn_withdraw_done", "id");
        public static final int card = getIdentifier("card", "id");
        public static final int cb_addcard_agree_pact = getIdentifier("cb_addcard_agree_pact", "id");
        public static final int cb_set_general = getIdentifier("cb_set_general", "id");
        public static final int cb_set_psw_token = getIdentifier("cb_set_psw_token", "id");
        public static final int divider_addcardnum_three = getIdentifier("divider_addcardnum_three", "id");
        public static final int et_addcardnum_num = getIdentifier("et_addcardnum_num", "id");
        public static final int et_general_pwd = getIdentifier("et_general_pwd", "id");
        public static final int et_input_card = getIdentifier("et_input_card", "id");
        public static final int et_input_sms = getIdentifier("et_input_sms", "id");
        public static final int et_money = getIdentifier("et_money", "id");
        public static final int et_paypwd_input_pwd = getIdentifier("et_paypwd_input_pwd", "id");
        public static final int et_payshorty_pwd = getIdentifier("et_payshorty_pwd", "id");
        public static final int et_setshorty_pwd = getIdentifier("et_setshorty_pwd", "id");
        public static final int et_token = getIdentifier("et_token", "id");
        public static final int frag_title_bar = getIdentifier("frag_title_bar", "id");
        public static final int inputView = getIdentifier("inputView", "id");
        public static final int input_bank_items_view = getIdentifier("input_bank_items_view", "id");
        public static final int ivDiscountArrow = getIdentifier("ivDiscountArrow", "id");
        public static final int ivDiscountChoose = getIdentifier("ivDiscountChoose", "id");
        public static final int ivEmpty = getIdentifier("ivEmpty", "id");
        public static final int ivIcon = getIdentifier("ivIcon", "id");
        public static final int iv_addcardnum_name_tips_c = getIdentifier("iv_addcardnum_name_tips_c", "id");
        public static final int iv_frag_back_c = getIdentifier("iv_frag_back_c", "id");
        public static final int iv_frag_close_c = getIdentifier("iv_frag_close_c", "id");
        public static final int iv_item_cards_checked = getIdentifier("iv_item_cards_checked", "id");
        public static final int iv_paymentitem_checked = getIdentifier("iv_paymentitem_checked", "id");
        public static final int iv_payments_footer = getIdentifier("iv_payments_footer", "id");
        public static final int iv_paymethod_selector = getIdentifier("iv_paymethod_selector", "id");
        public static final int iv_picmsg_pic = getIdentifier("iv_picmsg_pic", "id");
        public static final int iv_toastresult_img = getIdentifier("iv_toastresult_img", "id");
        public static final int ivdrop = getIdentifier("ivdrop", "id");
        public static final int layout_title = getIdentifier("layout_title", "id");
        public static final int lilay_tokens = getIdentifier("lilay_tokens", "id");
        public static final int llTitle = getIdentifier("llTitle", "id");
        public static final int ll_addcard_num_root = getIdentifier("ll_addcard_num_root", "id");
        public static final int ll_paymethod = getIdentifier("ll_paymethod", "id");
        public static final int lvDiscount = getIdentifier("lvDiscount", "id");
        public static final int lv_banks = getIdentifier("lv_banks", "id");
        public static final int lv_forgetpwdhome_card_list = getIdentifier("lv_forgetpwdhome_card_list", "id");
        public static final int lv_payments_list = getIdentifier("lv_payments_list", "id");
        public static final int lv_redpaper_list = getIdentifier("lv_redpaper_list", "id");
        public static final int numberPassword = getIdentifier("numberPassword", "id");
        public static final int pb_progress = getIdentifier("pb_progress", "id");
        public static final int phone = getIdentifier("phone", "id");
        public static final int rl_bank = getIdentifier("rl_bank", "id");
        public static final int rl_epaysdk_view_pay_detail = getIdentifier("rl_epaysdk_view_pay_detail", "id");
        public static final int rl_send_sms = getIdentifier("rl_send_sms", "id");
        public static final int rl_sms = getIdentifier("rl_sms", "id");
        public static final int rlay_addcardnum_form_x = getIdentifier("rlay_addcardnum_form_x", "id");
        public static final int rlay_paypwd_whole_x = getIdentifier("rlay_paypwd_whole_x", "id");
        public static final int rlay_payshorty_whole_x = getIdentifier("rlay_payshorty_whole_x", "id");
        public static final int rlay_paysms_whole_x = getIdentifier("rlay_paysms_whole_x", "id");
        public static final int rlay_picmsg_whole_x = getIdentifier("rlay_picmsg_whole_x", "id");
        public static final int rlay_redpaper_result = getIdentifier("rlay_redpaper_result", "id");
        public static final int rlay_riskverify_whole_x = getIdentifier("rlay_riskverify_whole_x", "id");
        public static final int rlay_setshorty_whole_x = getIdentifier("rlay_setshorty_whole_x", "id");
        public static final int step_show_view = getIdentifier("step_show_view", "id");
        public static final int textPassword = getIdentifier("textPassword", "id");
        public static final int textVisiblePassword = getIdentifier("textVisiblePassword", "id");
        public static final int textWebPassword = getIdentifier("textWebPassword", "id");
        public static final int title_bar = getIdentifier("title_bar", "id");
        public static final int tvDiscountAmount = getIdentifier("tvDiscountAmount", "id");
        public static final int tvDiscountDeadline = getIdentifier("tvDiscountDeadline", "id");
        public static final int tvDiscountMsg = getIdentifier("tvDiscountMsg", "id");
        public static final int tvDiscountName = getIdentifier("tvDiscountName", "id");
        public static final int tvPayMethodCardMsg = getIdentifier("tvPayMethodCardMsg", "id");
        public static final int tvPayMethodCardTitle = getIdentifier("tvPayMethodCardTitle", "id");
        public static final int tv_actvresetpwd_top_guide_x = getIdentifier("tv_actvresetpwd_top_guide_x", "id");
        public static final int tv_addcard_serv_pact_c = getIdentifier("tv_addcard_serv_pact_c", "id");
        public static final int tv_addcardnum_name = getIdentifier("tv_addcardnum_name", "id");
        public static final int tv_addcardnum_name_info = getIdentifier("tv_addcardnum_name_info", "id");
        public static final int tv_addcardnum_number_info_x = getIdentifier("tv_addcardnum_number_info_x", "id");
        public static final int tv_addcardnum_top_guide = getIdentifier("tv_addcardnum_top_guide", "id");
        public static final int tv_addcardsms_no_sms_info_c = getIdentifier("tv_addcardsms_no_sms_info_c", "id");
        public static final int tv_addcardsms_top_info = getIdentifier("tv_addcardsms_top_info", "id");
        public static final int tv_addcreditcard_bottom_tips = getIdentifier("tv_addcreditcard_bottom_tips", "id");
        public static final int tv_addcreditcard_top_tips = getIdentifier("tv_addcreditcard_top_tips", "id");
        public static final int tv_amount = getIdentifier("tv_amount", "id");
        public static final int tv_bank_info = getIdentifier("tv_bank_info", "id");
        public static final int tv_bank_name = getIdentifier("tv_bank_name", "id");
        public static final int tv_bank_tip = getIdentifier("tv_bank_tip", "id");
        public static final int tv_bank_type = getIdentifier("tv_bank_type", "id");
        public static final int tv_congratulation = getIdentifier("tv_congratulation", "id");
        public static final int tv_deposit_withdraw_bottom_tips = getIdentifier("tv_deposit_withdraw_bottom_tips", "id");
        public static final int tv_discount_amount = getIdentifier("tv_discount_amount", "id");
        public static final int tv_discount_type = getIdentifier("tv_discount_type", "id");
        public static final int tv_expectedtime = getIdentifier("tv_expectedtime", "id");
        public static final int tv_fill_info = getIdentifier("tv_fill_info", "id");
        public static final int tv_forgetpwdhome_top_guide_x = getIdentifier("tv_forgetpwdhome_top_guide_x", "id");
        public static final int tv_forgetpwdvali_card_info = getIdentifier("tv_forgetpwdvali_card_info", "id");
        public static final int tv_forgetpwdvali_card_info_x = getIdentifier("tv_forgetpwdvali_card_info_x", "id");
        public static final int tv_frag_title_x = getIdentifier("tv_frag_title_x", "id");
        public static final int tv_item_cards_card_info = getIdentifier("tv_item_cards_card_info", "id");
        public static final int tv_logo = getIdentifier("tv_logo", "id");
        public static final int tv_money = getIdentifier("tv_money", "id");
        public static final int tv_nosms_content = getIdentifier("tv_nosms_content", "id");
        public static final int tv_onlymsg_msg = getIdentifier("tv_onlymsg_msg", "id");
        public static final int tv_original_amount = getIdentifier("tv_original_amount", "id");
        public static final int tv_pay_amount = getIdentifier("tv_pay_amount", "id");
        public static final int tv_pay_discount = getIdentifier("tv_pay_discount", "id");
        public static final int tv_payments_footer = getIdentifier("tv_payments_footer", "id");
        public static final int tv_paymethod = getIdentifier("tv_paymethod", "id");
        public static final int tv_paymethod_order_amount = getIdentifier("tv_paymethod_order_amount", "id");
        public static final int tv_paypwd_etdesc = getIdentifier("tv_paypwd_etdesc", "id");
        public static final int tv_picmsg_desc = getIdentifier("tv_picmsg_desc", "id");
        public static final int tv_progress_me = getIdentifier("tv_progress_me", "id");
        public static final int tv_redpaper_amount = getIdentifier("tv_redpaper_amount", "id");
        public static final int tv_redpaper_amount_tip = getIdentifier("tv_redpaper_amount_tip", "id");
        public static final int tv_redpaper_choosetotal = getIdentifier("tv_redpaper_choosetotal", "id");
        public static final int tv_redpaper_choosetotal_value = getIdentifier("tv_redpaper_choosetotal_value", "id");
        public static final int tv_redpaper_deadline = getIdentifier("tv_redpaper_deadline", "id");
        public static final int tv_redpaper_descp = getIdentifier("tv_redpaper_descp", "id");
        public static final int tv_redpaper_msg = getIdentifier("tv_redpaper_msg", "id");
        public static final int tv_redpaper_name = getIdentifier("tv_redpaper_name", "id");
        public static final int tv_second_title = getIdentifier("tv_second_title", "id");
        public static final int tv_servpact_content = getIdentifier("tv_servpact_content", "id");
        public static final int tv_servpact_title = getIdentifier("tv_servpact_title", "id");
        public static final int tv_setshorty_desc = getIdentifier("tv_setshorty_desc", "id");
        public static final int tv_setshorty_warning = getIdentifier("tv_setshorty_warning", "id");
        public static final int tv_shorty_title = getIdentifier("tv_shorty_title", "id");
        public static final int tv_support_bank_infos = getIdentifier("tv_support_bank_infos", "id");
        public static final int tv_support_bank_tip = getIdentifier("tv_support_bank_tip", "id");
        public static final int tv_time = getIdentifier("tv_time", "id");
        public static final int tv_titlebar_back_c = getIdentifier("tv_titlebar_back_c", "id");
        public static final int tv_titlebar_done = getIdentifier("tv_titlebar_done", "id");
        public static final int tv_titlebar_title = getIdentifier("tv_titlebar_title", "id");
        public static final int tv_titlemsg_msg = getIdentifier("tv_titlemsg_msg", "id");
        public static final int tv_titlemsg_title = getIdentifier("tv_titlemsg_title", "id");
        public static final int tv_toastresult_msg = getIdentifier("tv_toastresult_msg", "id");
        public static final int tv_token1 = getIdentifier("tv_token1", "id");
        public static final int tv_token2 = getIdentifier("tv_token2", "id");
        public static final int tv_token3 = getIdentifier("tv_token3", "id");
        public static final int tv_twobtnmsg_msg = getIdentifier("tv_twobtnmsg_msg", "id");
        public static final int tv_youhui_amount = getIdentifier("tv_youhui_amount", "id");
        public static final int tv_youhui_amount_tip = getIdentifier("tv_youhui_amount_tip", "id");
        public static final int v_divier = getIdentifier("v_divier", "id");
        public static final int vp_redpaper = getIdentifier("vp_redpaper", "id");
        public static final int vpi = getIdentifier("vpi", "id");
    }

    public static final class style {
        public static final int AppBaseTheme = getStyle("AppBaseTheme");
        public static final int GridPasswordView = getStyle("GridPasswordView");
        public static final int GridPasswordView_Divider = getStyle("GridPasswordView_Divider");
        public static final int GridPasswordView_EditText = getStyle("GridPasswordView_EditText");
        public static final int GridPasswordView_TextView = getStyle("GridPasswordView_TextView");
        public static final int Theme_BlackSdkDialog = getStyle("Theme_BlackSdkDialog");
        public static final int Theme_SdkDialog = getStyle("Theme_SdkDialog");
        public static final int Theme_TransparentSdkDialog = getStyle("Theme_TransparentSdkDialog");
        public static final int divider_in_form = getStyle("divider_in_form");
        public static final int form_addcard_left_info_tv = getStyle("form_addcard_left_info_tv");
        public static final int form_addcard_right_input_et = getStyle("form_addcard_right_input_et");
        public static final int form_addcard_right_input_et_parent = getStyle("form_addcard_right_input_et_parent");
        public static final int green_long_btn = getStyle("green_long_btn");
        public static final int item_pay_channel_desc_tv = getStyle("item_pay_channel_desc_tv");
    }

    public static final class dimen {
        public static final int epaysdk_bank_input_item_hight = getIdentifier("epaysdk_bank_input_item_hight", "dimen");
        public static final int epaysdk_bank_tip_textsize = getIdentifier("epaysdk_bank_tip_textsize", "dimen");
        public static final int epaysdk_btn_height = getIdentifier("epaysdk_btn_height", "dimen");
        public static final int epaysdk_psw_height = getIdentifier("epaysdk_psw_height", "dimen");
        public static final int pay_selector_width = getIdentifier("pay_selector_width", "dimen");

    }

    public static final class color {
        public static final int common_bg = getIdentifier("common_bg", "color");
        public static final int divier_color = getIdentifier("divier_color", "color");
        public static final int epaysdk_color_txt_pay_method_disable = getIdentifier("epaysdk_color_txt_pay_method_disable", "color");
        public static final int epaysdk_gary_444 = getIdentifier("epaysdk_gary_444", "color");
    }


    public static final class string {
        public static final int app_name = getIdentifier("app_name", "string");
        public static final int epaysdk_retry = getIdentifier("epaysdk_retry", "string");
        public static final int epaysdk_forgot_pwd = getIdentifier("epaysdk_forgot_pwd", "string");
        public static final int epaysdk_quit = getIdentifier("epaysdk_quit", "string");
        public static final int epaysdk_call_service = getIdentifier("epaysdk_call_service", "string");
        public static final int epaysdk_account_frozen = getIdentifier("epaysdk_account_frozen", "string");
        public static final int epaysdk_account_lost = getIdentifier("epaysdk_account_lost", "string");
        public static final int epaysdk_account_lost_timeout = getIdentifier("epaysdk_account_lost_timeout", "string");
        public static final int epaysdk_over_deal_limit = getIdentifier("epaysdk_over_deal_limit", "string");
        public static final int epaysdk_withdraw_deal_limit = getIdentifier("epaysdk_withdraw_deal_limit", "string");
    }

    public static final class drawable {
        public static final int epaysdk_bg_black_dialog = getIdentifier("epaysdk_bg_black_dialog", "drawable");
        public static final int epaysdk_bg_checked = getIdentifier("epaysdk_bg_checked", "drawable");
        public static final int epaysdk_bg_dialog = getIdentifier("epaysdk_bg_dialog", "drawable");
        public static final int epaysdk_bg_edittext_white_shape = getIdentifier("epaysdk_bg_edittext_white_shape", "drawable");
        public static final int epaysdk_bg_gray_tv = getIdentifier("epaysdk_bg_gray_tv", "drawable");
        public static final int epaysdk_bg_green_checkbox = getIdentifier("epaysdk_bg_green_checkbox", "drawable");
        public static final int epaysdk_bg_input_left = getIdentifier("epaysdk_bg_input_left", "drawable");
        public static final int epaysdk_bg_input_right = getIdentifier("epaysdk_bg_input_right", "drawable");
        public static final int epaysdk_bg_item_bank_choose = getIdentifier("epaysdk_bg_item_bank_choose", "drawable");
        public static final int epaysdk_bg_message_dialog_shape = getIdentifier("epaysdk_bg_message_dialog_shape", "drawable");
        public static final int epaysdk_bg_redpaper_choose_iv = getIdentifier("epaysdk_bg_redpaper_choose_iv", "drawable");
        public static final int epaysdk_bg_unchecked = getIdentifier("epaysdk_bg_unchecked", "drawable");
        public static final int epaysdk_icon_back = getIdentifier("epaysdk_icon_back", "drawable");
        public static final int epaysdk_icon_balance = getIdentifier("epaysdk_icon_balance", "drawable");
        public static final int epaysdk_icon_bank1 = getIdentifier("epaysdk_icon_bank1", "drawable");
        public static final int epaysdk_icon_bank10 = getIdentifier("epaysdk_icon_bank10", "drawable");
        public static final int epaysdk_icon_bank11 = getIdentifier("epaysdk_icon_bank11", "drawable");
        public static final int epaysdk_icon_bank12 = getIdentifier("epaysdk_icon_bank12", "drawable");
        public static final int epaysdk_icon_bank13 = getIdentifier("epaysdk_icon_bank13", "drawable");
        public static final int epaysdk_icon_bank14 = getIdentifier("epaysdk_icon_bank14", "drawable");
        public static final int epaysdk_icon_bank15 = getIdentifier("epaysdk_icon_bank15", "drawable");
        public static final int epaysdk_icon_bank16 = getIdentifier("epaysdk_icon_bank16", "drawable");
        public static final int epaysdk_icon_bank17 = getIdentifier("epaysdk_icon_bank17", "drawable");
        public static final int epaysdk_icon_bank18 = getIdentifier("epaysdk_icon_bank18", "drawable");
        public static final int epaysdk_icon_bank19 = getIdentifier("epaysdk_icon_bank19", "drawable");
        public static final int epaysdk_icon_bank2 = getIdentifier("epaysdk_icon_bank2", "drawable");
        public static final int epaysdk_icon_bank20 = getIdentifier("epaysdk_icon_bank20", "drawable");
        public static final int epaysdk_icon_bank3 = getIdentifier("epaysdk_icon_bank3", "drawable");
        public static final int epaysdk_icon_bank4 = getIdentifier("epaysdk_icon_bank4", "drawable");
        public static final int epaysdk_icon_bank5 = getIdentifier("epaysdk_icon_bank5", "drawable");
        public static final int epaysdk_icon_bank6 = getIdentifier("epaysdk_icon_bank6", "drawable");
        public static final int epaysdk_icon_bank7 = getIdentifier("epaysdk_icon_bank7", "drawable");
        public static final int epaysdk_icon_bank8 = getIdentifier("epaysdk_icon_bank8", "drawable");
        public static final int epaysdk_icon_bank9 = getIdentifier("epaysdk_icon_bank9", "drawable");
        public static final int epaysdk_icon_bankcard = getIdentifier("epaysdk_icon_bankcard", "drawable");
        public static final int epaysdk_icon_bankdefault = getIdentifier("epaysdk_icon_bankdefault", "drawable");
        public static final int epaysdk_icon_blue_back = getIdentifier("epaysdk_icon_blue_back", "drawable");
        public static final int epaysdk_icon_checked = getIdentifier("epaysdk_icon_checked", "drawable");
        public static final int epaysdk_icon_cleanup = getIdentifier("epaysdk_icon_cleanup", "drawable");
        public static final int epaysdk_icon_clock = getIdentifier("epaysdk_icon_clock", "drawable");
        public static final int epaysdk_icon_close = getIdentifier("epaysdk_icon_close", "drawable");
        public static final int epaysdk_icon_coupon = getIdentifier("epaysdk_icon_coupon", "drawable");
        public static final int epaysdk_icon_coupon2 = getIdentifier("epaysdk_icon_coupon2", "drawable");
        public static final int epaysdk_icon_deposit_choose_more = getIdentifier("epaysdk_icon_deposit_choose_more", "drawable");
        public static final int epaysdk_icon_down = getIdentifier("epaysdk_icon_down", "drawable");
        public static final int epaysdk_icon_explanation_point = getIdentifier("epaysdk_icon_explanation_point", "drawable");
        public static final int epaysdk_icon_fullpage_logo = getIdentifier("epaysdk_icon_fullpage_logo", "drawable");
        public static final int epaysdk_icon_general = getIdentifier("epaysdk_icon_general", "drawable");
        public static final int epaysdk_icon_grey_warning = getIdentifier("epaysdk_icon_grey_warning", "drawable");
        public static final int epaysdk_icon_logo = getIdentifier("epaysdk_icon_logo", "drawable");
        public static final int epaysdk_icon_msg_fail = getIdentifier("epaysdk_icon_msg_fail", "drawable");
        public static final int epaysdk_icon_msg_succ = getIdentifier("epaysdk_icon_msg_succ", "drawable");
        public static final int epaysdk_icon_next = getIdentifier("epaysdk_icon_next", "drawable");
        public static final int epaysdk_icon_off = getIdentifier("epaysdk_icon_off", "drawable");
        public static final int epaysdk_icon_on = getIdentifier("epaysdk_icon_on", "drawable");
        public static final int epaysdk_icon_pay_succ = getIdentifier("epaysdk_icon_pay_succ", "drawable");
        public static final int epaysdk_icon_redpaper = getIdentifier("epaysdk_icon_redpaper", "drawable");
        public static final int epaysdk_icon_redpaper2 = getIdentifier("epaysdk_icon_redpaper2", "drawable");
        public static final int epaysdk_icon_secure = getIdentifier("epaysdk_icon_secure", "drawable");
        public static final int epaysdk_icon_shortpassport = getIdentifier("epaysdk_icon_shortpassport", "drawable");
        public static final int epaysdk_icon_time = getIdentifier("epaysdk_icon_time", "drawable");
        public static final int epaysdk_icon_tips = getIdentifier("epaysdk_icon_tips", "drawable");
        public static final int epaysdk_icon_up = getIdentifier("epaysdk_icon_up", "drawable");
        public static final int epaysdk_img_cvv = getIdentifier("epaysdk_img_cvv", "drawable");
        public static final int epaysdk_img_expire = getIdentifier("epaysdk_img_expire", "drawable");
        public static final int epaysdk_redpaper_bg = getIdentifier("epaysdk_redpaper_bg", "drawable");
        public static final int epaysdk_redpaper_off = getIdentifier("epaysdk_redpaper_off", "drawable");
        public static final int epaysdk_redpaper_on = getIdentifier("epaysdk_redpaper_on", "drawable");
        public static final int epaysdk_selector_pay_method_text_color = getIdentifier("epaysdk_selector_pay_method_text_color", "drawable");
    }

    public static class attr {
        public static final int epaysdk_barColor = getIdentifier("epaysdk_barColor", "attr");
        public static final int epaysdk_fadeDelay = getIdentifier("epaysdk_fadeDelay", "attr");
        public static final int epaysdk_fadeDuration = getIdentifier("epaysdk_fadeDuration", "attr");
        public static final int epaysdk_gridColor = getIdentifier("epaysdk_gridColor", "attr");
        public static final int epaysdk_highlightColor = getIdentifier("epaysdk_highlightColor", "attr");
        public static final int epaysdk_lineColor = getIdentifier("epaysdk_lineColor", "attr");
        public static final int epaysdk_lineWidth = getIdentifier("epaysdk_lineWidth", "attr");
        public static final int epaysdk_maxTextSize = getIdentifier("epaysdk_maxTextSize", "attr");
        public static final int epaysdk_minTextSize = getIdentifier("epaysdk_minTextSize", "attr");
        public static final int epaysdk_passwordLength = getIdentifier("epaysdk_passwordLength", "attr");
        public static final int epaysdk_passwordTransformation = getIdentifier("epaysdk_passwordTransformation", "attr");
        public static final int epaysdk_passwordType = getIdentifier("epaysdk_passwordType", "attr");
        public static final int epaysdk_stepCount = getIdentifier("epaysdk_stepCount", "attr");
        public static final int epaysdk_stepIndex = getIdentifier("epaysdk_stepIndex", "attr");
        public static final int epaysdk_stepMargin = getIdentifier("epaysdk_stepMargin", "attr");
        public static final int epaysdk_textColor = getIdentifier("epaysdk_textColor", "attr");
        public static final int epaysdk_textSize = getIdentifier("epaysdk_textSize", "attr");
        public static final int epaysdk_type = getIdentifier("epaysdk_type", "attr");
        public static final int max_height = getIdentifier("max_height", "attr");
    }

    public static final class styleable {
        public static final int[] AdjustTextSizeTextView = getStyleableArray("AdjustTextSizeTextView");
        public static final int AdjustTextSizeTextView_epaysdk_maxTextSize = getStyleable("AdjustTextSizeTextView_epaysdk_maxTextSize");
        public static final int AdjustTextSizeTextView_epaysdk_minTextSize = getStyleable("AdjustTextSizeTextView_epaysdk_minTextSize");
        public static final int[] ContentWithSpaceEditText = getStyleableArray("ContentWithSpaceEditText");
        public static final int ContentWithSpaceEditText_epaysdk_type = getStyleable("ContentWithSpaceEditText_epaysdk_type");
        public static final int[] MaxHeightRelativeLayout = getStyleableArray("MaxHeightRelativeLayout");
        public static final int MaxHeightRelativeLayout_max_height = getStyleable("MaxHeightRelativeLayout_max_height");
        public static final int[] StepIndexShowView = getStyleableArray("StepIndexShowView");
        public static final int StepIndexShowView_epaysdk_stepCount = getStyleable("StepIndexShowView_epaysdk_stepCount");
        public static final int StepIndexShowView_epaysdk_stepIndex = getStyleable("StepIndexShowView_epaysdk_stepIndex");
        public static final int StepIndexShowView_epaysdk_stepMargin = getStyleable("StepIndexShowView_epaysdk_stepMargin");
        public static final int[] gridPasswordView = getStyleableArray("gridPasswordView");
        public static final int gridPasswordView_epaysdk_gridColor = getStyleable("gridPasswordView_epaysdk_gridColor");
        public static final int gridPasswordView_epaysdk_lineColor = getStyleable("gridPasswordView_epaysdk_lineColor");
        public static final int gridPasswordView_epaysdk_lineWidth = getStyleable("gridPasswordView_epaysdk_lineWidth");
        public static final int gridPasswordView_epaysdk_passwordLength = getStyleable("gridPasswordView_epaysdk_passwordLength");
        public static final int gridPasswordView_epaysdk_passwordTransformation = getStyleable("gridPasswordView_epaysdk_passwordTransformation");
        public static final int gridPasswordView_epaysdk_passwordType = getStyleable("gridPasswordView_epaysdk_passwordType");
        public static final int gridPasswordView_epaysdk_textColor = getStyleable("gridPasswordView_epaysdk_textColor");
        public static final int gridPasswordView_epaysdk_textSize = getStyleable("gridPasswordView_epaysdk_textSize");
        public static final int[] viewPagerIndicator = getStyleableArray("viewPagerIndicator");
        public static final int viewPagerIndicator_epaysdk_barColor = getStyleable("viewPagerIndicator_epaysdk_barColor");
        public static final int viewPagerIndicator_epaysdk_fadeDelay = getStyleable("viewPagerIndicator_epaysdk_fadeDelay");
        public static final int viewPagerIndicator_epaysdk_fadeDuration = getStyleable("viewPagerIndicator_epaysdk_fadeDuration");
        public static final int viewPagerIndicator_epaysdk_highlightColor = getStyleable("viewPagerIndicator_epaysdk_highlightColor");
    }
}
