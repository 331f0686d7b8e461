/*
 * Builds the profile form from the cached own profile and disables each control that the
 * configuration locks. The photo button opens a portrait page. When that page is removed,
 * onPageRemoved either takes the chosen portrait or, on null, runs the gallery path: pick, decode,
 * crop, write a PNG to the cache, then upload. Either way the result only goes into the pending
 * ProfileEdit. Save copies the fields into the edit, leaves the page if nothing changed, and
 * otherwise sends request 11. Its reply copies only the changed fields into the cached profile,
 * refreshes it, posts a UserInfoEvent and pops the page.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.ProfileEdit;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserSex;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.util.CryptoUtils;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.StyleIds;
import com.netease.eplay.util.ViewIds;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The own profile's editor: photo (a portrait, or a gallery picture cropped square and uploaded), name, sex,
 * email and phone, each unless the game's configuration locks it; saved with request 11, changed fields only.
 */
public class ExitPage extends BaseContentView implements View.OnClickListener, PageCallback {
    private final EditText nameEdit;
    private final RadioGroup sexGroup;
    private final RadioButton manButton;
    private final RadioButton womanButton;
    private final EditText emailEdit;
    private final EditText phoneEdit;
    final Button photoButton;
    final Button saveButton;
    /**
     * One edit lives as long as the page: photo choices are written into it before Save, so they
     * survive a failed save and go with the next attempt.
     */
    private ProfileEdit edit;

    public ExitPage(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        EPlayConfiguration config = ConfigManager.getInstance().getConfig();
        SelfInfo self = PostPermission.getSelfInfo();
        // The layout must be inflated into this view before any of the findViewById calls below
        // can find their views.
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_user_info_edit, this);
        photoButton = (Button) findViewById(ViewIds.userHead);
        photoButton.setText(getResString(StringResourceIds.etext_user_info_photo));
        photoButton.setOnClickListener(this);
        // A locked control still shows its current value but cannot be changed.
        photoButton.setEnabled(!config.disablePhotoModify);
        nameEdit = field(ViewIds.userName, StringResourceIds.etext_user_info_nickname, self == null ? "" : self.name,
                !config.disableUserNameModify);
        sexGroup = (RadioGroup) findViewById(ViewIds.radioGroup);
        manButton = (RadioButton) findViewById(ViewIds.radio0);
        manButton.setText(getResString(StringResourceIds.etext_user_info_sex_man));
        womanButton = (RadioButton) findViewById(ViewIds.radio1);
        womanButton.setText(getResString(StringResourceIds.etext_user_info_sex_women));
        // A missing or unknown sex leaves both radios unchecked, and onClick then keeps self.sex.
        if (self != null && self.sex != null && !self.sex.isUnknown()) {
            sexGroup.check(self.sex.isMale() ? manButton.getId() : womanButton.getId());
        }
        manButton.setEnabled(!config.disableSexModify);
        womanButton.setEnabled(!config.disableSexModify);
        emailEdit = field(ViewIds.userEmail, StringResourceIds.etext_user_info_email_hint,
                self == null ? "" : self.email, !config.disableEmailModify);
        phoneEdit = field(ViewIds.userPhoneNumber, StringResourceIds.etext_user_info_phone_hint,
                self == null ? "" : self.phone, !config.disablePhoneModify);
        saveButton = (Button) findViewById(ViewIds.saveUserInfoBtn);
        saveButton.setText(getResString(StringResourceIds.etext_user_info_save));
        saveButton.setOnClickListener(this);
        edit = new ProfileEdit();
    }

    /**
     * Looks the text field up in this page's layout, sets its hint, its starting value and whether
     * it can be edited, then returns it.
     */
    private EditText field(int id, int hint, String value, boolean enabled) {
        EditText text = (EditText) findViewById(id);
        text.setHint(getResString(hint));
        text.setText(value);
        text.setEnabled(enabled);
        return text;
    }

    @Override
    public void onClick(View view) {
        SelfInfo self = PostPermission.getSelfInfo();
        // Without an own profile both buttons do nothing.
        if (self == null) {
            return;
        }
        if (view == photoButton) {
            // Passes self.status, the value that a photo choice stores in edit.age and that a
            // successful save copies back.
            PageRouter.showColorPage(self.status, this);
            return;
        }
        // Every field is read and trimmed, a locked one too; a locked field still holds the value
        // it started with.
        edit.nickname = nameEdit.getText().toString().trim();
        edit.email = emailEdit.getText().toString().trim();
        edit.phone = phoneEdit.getText().toString().trim();
        int checked = sexGroup.getCheckedRadioButtonId();
        // With no radio checked the sex stays self.sex, so the sex counts as changed only when one
        // is picked.
        edit.sex = checked == manButton.getId() ? new UserSex(UserSex.MALE)
                : checked == womanButton.getId() ? new UserSex(UserSex.FEMALE) : self.sex;
        // With nothing changed no request goes out and the page simply closes.
        if (!edit.hasChanges()) {
            PageRouter.popPage();
            return;
        }
        // The keyboard is hidden and the sending state shown before the request; the reply arrives
        // in OnMessageReceived.
        hideSoftInput();
        showSending();
        sendRequest(new UserInfoRequest(edit));
    }

    /** The portrait page closed: a portrait becomes the new photo; "local photo" opens the gallery. */
    @Override
    public void onPageRemoved(View page) {
        // Any other page being removed is ignored.
        if (!(page instanceof PhotoSelectView)) {
            return;
        }
        String photo = ((PhotoSelectView) page).getSelectedPhoto();
        // Null means the gallery was asked for; an empty string means nothing was chosen and the
        // edit is left alone; any other value is the chosen portrait.
        if (photo == null) {
            pickLocalPhoto();
        } else if (photo.length() > 0) {
            edit.signature = photo;
            // age holds the photo's hash, and a successful save copies it to self.status.
            edit.age = CryptoUtils.computeStringHash(photo);
        }
    }

    /** A gallery picture, cropped square and uploaded to the file server, becomes the new photo. */
    private void pickLocalPhoto() {
        final ImageSelectDialog select = new ImageSelectDialog(getContext(), StyleIds.dialog_image_preview, 1);
        select.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ArrayList picked = select.getSelectedImages();
                Bitmap bitmap = null;
                // the picker hands content addresses (MediaStore rows), read through the content resolver
                if (picked != null && !picked.isEmpty()) {
                    // Only the first picked image is used; try-with-resources closes the stream,
                    // and decodeStream returns null for data it cannot decode.
                    try (InputStream in = getContext().getContentResolver().openInputStream((Uri) picked.get(0))) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                // With no picture, or one that cannot be decoded, the flow stops quietly and no
                // crop dialog opens.
                if (bitmap == null) {
                    return;
                }
                final CropDialog crop = new CropDialog(getContext(), StyleIds.dialog_image_preview);
                crop.setBitmap(bitmap);
                crop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // uploadPhoto returns at once when there is no cropped bitmap.
                        uploadPhoto(crop.getCroppedBitmap());
                    }
                });
                crop.show();
            }
        });
        select.show();
    }

    private void uploadPhoto(Bitmap photo) {
        if (photo == null) {
            return;
        }
        // A fixed file name, so each upload overwrites the previous cache file.
        File file = new File(getContext().getCacheDir(), "eplay_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the file cannot be written, a toast is shown and nothing is uploaded.
            showToastRes(StringResourceIds.etoast_upload_image_failed);
            return;
        }
        ArrayList files = new ArrayList();
        files.add(Uri.fromFile(file));
        showSending();
        // Both callbacks hide the sending state, so the page never stays stuck in it.
        new ImageUploader(getContext(), new UploadCallback() {
            @Override
            public void onUploadError(UploadImageErrorMessage message) {
                hideStateViews();
                showToast(message.getDescription());
            }

            @Override
            public void onUploadSuccess(ArrayList uploaded) {
                hideStateViews();
                // The first uploaded image's address becomes the photo, but it is only sent when
                // the user presses Save.
                edit.signature = ((ImageInfo) uploaded.get(0)).url;
                edit.age = CryptoUtils.computeStringHash(edit.signature);
            }
        }).upload(files);
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        // Replies of other types are handled by super alone.
        if (type != 11) {
            return;
        }
        int ret = ((ResultCodeResponse) response).ret;
        if (ret == 31 || ret == 32) {
            // the nickname was refused: taken (31) or too long (32)
            showToast(getResString(StringResourceIds.etoast_user_info_invalid_name) + ErrorMessages.getMessage(ret));
            return;
        } else if (ret != 0) {
            showToastRes(StringResourceIds.etoast_unknown_error);
            return;
        }
        // Only the fields the edit marks as changed are copied, so the other cached values stay as
        // they were.
        SelfInfo self = PostPermission.getSelfInfo();
        if (self != null) {
            if (edit.isNameChanged()) {
                self.name = edit.nickname;
            }
            if (edit.isSignatureChanged()) {
                // The photo and its hash always move together.
                self.photo = edit.signature;
                self.status = edit.age;
            }
            if (edit.isSexChanged()) {
                self.sex = edit.sex;
            }
            if (edit.isEmailChanged()) {
                self.email = edit.email;
            }
            if (edit.isPhoneChanged()) {
                self.phone = edit.phone;
            }
            // Refreshes before posting the event, in the same order as EPlayManager.setSelfInfo.
            PostPermission.refreshUserInfo();
            EventBus.getDefault().post(new UserInfoEvent());
        }
        showToastRes(StringResourceIds.etoast_user_info_revise_success);
        // Only success leaves the page; on a failure the page stays open with the entered text.
        PageRouter.popPage();
    }

    @Override
    protected void onAttachedToWindow() {
        // Gives the host this page's code 41 and its title before the page is attached.
        pageHost.onError(41, getResString(StringResourceIds.etext_title_info_edit));
        super.onAttachedToWindow();
    }
}
