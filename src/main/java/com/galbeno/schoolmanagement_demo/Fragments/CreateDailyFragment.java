/*
 * Builds a three-photo activity form on the views the inherited initView binds, wiring three
 * buttons to picker slots 0, 1 and 2. A slot's picker asks for storage permission, rejects files
 * over the size limit, then previews the image in a confirm dialog. OK puts the image in that
 * slot's ImageView and its Base64 PNG in encoded at the same index. Create checks the date, title,
 * details and at least one photo in that order, then createActivity posts everything. The success
 * flag "1" clears the form and the slots, shows a dialog and calls sendnotification. The inherited
 * bitmap field carries the decoded image from the picker to the OK button.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CreateDailyVideoFragment's form (date, title, details) with up to three photos in place of the
 * video links. Each photo is picked and encoded as AddSchoolNoticeFragment does; the activity is
 * posted to createActivity.php and then announced through the video form's sendnotification.
 */
public class CreateDailyFragment extends CreateDailyVideoFragment {
    /**
     * Indexed like encoded and the button ids below: slot i means button i, image i and
     * encoded[i].
     */
    ImageView[] iv_photos;
    // Base64 PNGs sent as encoded_string, encoded_stringOne and encoded_stringTwo; "" when unpicked.
    String[] encoded = {"", "", ""};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout replaces the video form's. initView binds the inherited fields (et_date,
        // et_event_title, et_event_detail, btn_create) from it before they are used below.
        v = inflater.inflate(R.layout.fragment_add_activity, container, false);
        initView(v);
        iv_photos = new ImageView[]{(ImageView) v.findViewById(R.id.iv_photo_one),
                (ImageView) v.findViewById(R.id.iv_photo_two), (ImageView) v.findViewById(R.id.iv_photo_three)};
        int[] buttons = {R.id.btn_photo_one, R.id.btn_photo_two, R.id.btn_photo_three};
        for (int i = 0; i < buttons.length; i++) {
            // A final copy made per pass, because the anonymous listener captures it; each button
            // keeps its own slot number rather than the loop's last value.
            final int slot = i;
            v.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImagePicker(slot);
                }
            });
        }

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first empty field gets the error and the focus, and nothing is sent until
                // every check passes.
                if (et_date.getText().toString().length() == 0) {
                    et_date.setError(getString(R.string.date_error));
                    et_date.requestFocus();
                } else if (et_event_title.getText().toString().length() == 0) {
                    et_event_title.setError(getString(R.string.empty));
                    et_event_title.requestFocus();
                } else if (et_event_detail.getText().toString().length() == 0) {
                    et_event_detail.setError(getString(R.string.empty));
                    et_event_detail.requestFocus();
                } else if (encoded[0].length() == 0 && encoded[1].length() == 0 && encoded[2].length() == 0) {
                    Toast.makeText(getActivity(), "Please Select At least One Photo", Toast.LENGTH_LONG).show();
                } else {
                    createActivity();
                }
            }
        });
        return v;
    }

    /**
     * The picker opens only from onPermissionGranted, so a denied permission shows a Toast and
     * leaves every slot as it was.
     */
    private void showImagePicker(final int slot) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                TedBottomPicker bottomSheetDialogFragment = new TedBottomPicker.Builder(getActivity()).setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(final Uri uri) {
                        try {
                            long file_size;
                            ContentResolver cR = getActivity().getContentResolver();
                            // With no MIME type the uri is treated as a file path and sized from
                            // disk. Otherwise the size comes from the provider's
                            // OpenableColumns.SIZE column.
                            if (cR.getType(uri) == null) {
                                file_size = new File(uri.getPath()).length();
                            } else {
                                Cursor cursor = cR.query(uri, null, null, null, null);
                                cursor.moveToFirst();
                                file_size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                                cursor.close();
                            }
                            // Bytes are divided by 1024, so the limit is 20000 KB. 25,000,000
                            // bytes gives 24414 and is rejected; 20,480,000 bytes gives exactly
                            // 20000, which is not greater, so it passes.
                            if (file_size / 1024 > 20000) {
                                Toast.makeText(getActivity(), "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_change_profile_photo);
                            dialog.setCanceledOnTouchOutside(false);
                            ImageView ivSelectedProfilePhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);
                            Button dgBtnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                            Button dgBtnOk = (Button) dialog.findViewById(R.id.dgBtnOk);

                            // The decode is stretched to exactly 900 by 900 pixels whatever its
                            // shape, so an 1800 by 900 photo loses half its width. It goes into
                            // the inherited bitmap field that the OK button later encodes.
                            bitmap = BitmapFactory.decodeStream(cR.openInputStream(uri));
                            bitmap = Bitmap.createScaledBitmap(bitmap, 900, 900, true);
                            // The preview is loaded from the uri by Glide, not from the scaled
                            // bitmap that will be sent.
                            Glide.with(getActivity()).load(uri).into(ivSelectedProfilePhoto);
                            dgBtnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel keeps whatever photo and encoding the slot had
                                    // before.
                                    dialog.dismiss();
                                }
                            });
                            dgBtnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Glide.with(getActivity()).load(uri).into(iv_photos[slot]);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so Android ignores the quality value 60.
                                    // The bytes sent are those of the 900 by 900 bitmap.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                    // Base64.DEFAULT wraps its output with line breaks. The value
                                    // is stored at the same index as the slot's ImageView.
                                    encoded[slot] = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTitle("Select Activity Photo").setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2).create();
                bottomSheetDialogFragment.show(getFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                Toast.makeText(getActivity(), "Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        new TedPermission(getActivity()).setPermissionListener(permissionlistener).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    /**
     * Shows the inherited hud, then queues a POST of the form to URL_CREATE_ACTIVITY.
     */
    public void createActivity() {
        // Kept for sendnotification, which runs after the form is cleared.
        event_title = et_event_title.getText().toString().trim();
        hud.show();
        StringRequest senddata = new StringRequest(Request.Method.POST, ConnectionUtils.URL_CREATE_ACTIVITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            // The flag is compared as the string "1". Any other value shows
                            // "Server Error" and keeps the form filled so it can be sent again.
                            if (new JSONObject(response).getString("success").equals("1")) {
                                et_date.setText("");
                                et_event_title.setText("");
                                et_event_detail.setText("");
                                // The encodings are emptied together with the images, so the next
                                // create needs new photos to pass the check.
                                for (int i = 0; i < encoded.length; i++) {
                                    encoded[i] = "";
                                    iv_photos[i].setImageDrawable(null);
                                }
                                OpenDialog("Success!", "Photos Uploaded Successfully!");
                                sendnotification();
                            } else {
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the request body, so the fields are read at send
                // time; they are only cleared after a successful reply.
                Map<String, String> strings = new HashMap<String, String>();
                strings.put("event_date", et_date.getText().toString());
                // Apostrophes are stripped from the title and description, so "It's" is sent as
                // "Its".
                strings.put("event_title", et_event_title.getText().toString().replace("'", ""));
                strings.put("event_description", et_event_detail.getText().toString().replace("'", ""));
                // Every activity from this form is sent with teacher_id "0" and teacher_name
                // "Admin".
                strings.put("teacher_id", "0");
                strings.put("teacher_name", "Admin");
                strings.put("encoded_string", encoded[0]);
                strings.put("encoded_stringOne", encoded[1]);
                strings.put("encoded_stringTwo", encoded[2]);
                return strings;
            }
        };
        // 60-second timeout and no retries, so a large upload is not posted twice; caching off.
        senddata.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        senddata.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(senddata);
    }
}
