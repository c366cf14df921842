/*
 * Collects a school notice (title, description, date, target standard and up to three optional
 * images) and posts it to the server. onCreateView binds the views, starts getStandard to fill the
 * standard spinner, and wires the listeners. The spinner keeps sta_id in step with the selection,
 * the date field opens dateFunction, and each image button opens showImagePicker with a slot code
 * that decides where the confirmed image is stored as Base64 PNG. Submit validates the form and
 * calls sendToServer; on success that starts sendnotification with the same standard id, clears
 * the form and shows OpenDialog.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form fragment whose fields hold both the bound views and the form state that the listeners and
 * Volley callbacks share and reset.
 */
public class AddSchoolNoticeFragment extends Fragment
{
    View rootView;

    EditText et_title,et_description;
    Button btn_submit,btn_select_image,btn_select_imageOne,btn_select_imageTwo;
    Spinner sp_standard;
    LinearLayout ll_standard;
    EditText et_date;
    ImageView iv_notice_image,iv_notice_imageOne,iv_notice_imageTwo;

    /**
     * formdatel keeps the last picked date as yyyy-MM-dd. Each encoded string holds one image slot
     * as Base64 PNG, and "" means that slot has no image; "" is still sent as the parameter value.
     * title is assigned in sendToServer and read later by sendnotification's request body.
     */
    String formdatel ="",encodedProfilePhotoString = "",title = "",encodedProfilePhotoStringOne = "",encodedProfilePhotoStringTwo = "";

    Uri selectedUri;
    /**
     * Holds the most recently picked image after scaling to 900x900. Every confirm dialog's OK
     * button encodes whatever this field holds at the moment of the click.
     */
    Bitmap bitmap;
    /**
     * Parallel lists built in getStandard: index i of listStandards is the label shown in the
     * spinner and index i of listStandards_id is the id sent for it. Positions 0 and 1 are fixed
     * entries, so server standards start at index 2.
     */
    List<String> listStandards,listStandards_id;
    /**
     * "" (nothing chosen) or "0" (placeholder id) blocks submission in the submit listener; any
     * other value is posted as std_id.
     */
    String sta_id = "";
    /**
     * Loading overlay shown while getStandard and sendToServer wait for the server; the response
     * and error callbacks dismiss it.
     */
    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_add_school_notice, container, false);

        mView = new CatLoadingView();
        // Not cancelable, so back or an outside touch cannot close the overlay; only the dismiss
        // calls in the callbacks close it.
        mView.setCancelable(false);

        btn_select_imageOne = rootView.findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = rootView.findViewById(R.id.btn_select_imageTwo);
        btn_select_image = rootView.findViewById(R.id.btn_select_image);

        iv_notice_imageOne = rootView.findViewById(R.id.iv_notice_imageOne);
        iv_notice_imageTwo = rootView.findViewById(R.id.iv_notice_imageTwo);
        iv_notice_image = rootView.findViewById(R.id.iv_notice_image);

        et_date = rootView.findViewById(R.id.et_date);

        et_description = rootView.findViewById(R.id.et_description);
        et_title = rootView.findViewById(R.id.et_title);
        btn_submit = rootView.findViewById(R.id.btn_submit);

        sp_standard = rootView.findViewById(R.id.sp_standard);

        // Runs before the spinner listener is attached. The spinner has no adapter until a
        // response with at least one standard arrives, so sta_id stays "" until then.
        getStandard();

        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // i indexes both lists. Position 0 ("Select Standard") resets sta_id to "", so
                // submit refuses. Position 1 gives "All". Position 2 gives the id of the first
                // standard in the server response, and so on.
                if(!listStandards.get(i).equals("Select Standard"))
                {
                    mView.dismiss();
                    sta_id = listStandards_id.get(i);
                }
                else
                {
                    mView.dismiss();
                    sta_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // Shown when the selection disappears, for example when the adapter's data no
                // longer contains the selected item.
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        et_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dateFunction();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in this order, and only the first failing field gets an error or
                // toast. The standard check comes last and accepts anything except "" and the
                // placeholder id "0".
                if(et_title.getText().toString().length() == 0)
                {
                    et_title.setError("Not empty");
                }
                else if(et_description.getText().toString().length() == 0)
                {
                    et_description.setError("Not empty");
                }
                else if(et_date.getText().toString().length() == 0)
                {
                    et_date.setError("Not empty");
                }
                else if(sta_id.length() == 0 || sta_id.equals("0"))
                {
                    Toast.makeText(getActivity(), "Select Standard", Toast.LENGTH_LONG).show();
                }
                else
                {
                    sendToServer();
                }
            }
        });

        btn_select_imageOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Slot codes: "1" is the main image (btn_select_image and iv_notice_image), "2" is
                // iv_notice_imageOne and "3" is iv_notice_imageTwo. The OK handler in
                // showImagePicker uses the code to choose both the preview view and the encoded
                // field.
                showImagePicker("2");
            }
        });

        btn_select_imageTwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showImagePicker("3");
            }
        });

        btn_select_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showImagePicker("1");
            }
        });

        return rootView;
    }

    /**
     * Asks for the storage permission and, once it is granted, opens the bottom-sheet picker. For
     * a chosen image it measures the size, rejects anything over 20000 KB, decodes and scales it,
     * and shows a confirm dialog. Only OK writes the result into the slot named by imageType.
     */
    private void showImagePicker(final String imageType)
    {
        PermissionListener permissionlistener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                final TedBottomPicker bottomSheetDialogFragment = new TedBottomPicker.Builder(getActivity()).setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener()
                {
                    @Override
                    public void onImageSelected(final Uri uri)
                    {
                        Log.d("ted", "uri: " + uri);
                        Log.d("ted", "uri.getPath(): " + uri.getPath());

                        try
                        {
                            long file_size = 0;
                            ContentResolver cR = getActivity().getContentResolver();
                            String type = cR.getType(uri);
                            // With no MIME type from the resolver, the uri is treated as a plain
                            // file path and File.length gives the size. Otherwise the content
                            // provider is queried for its OpenableColumns.SIZE column on the first
                            // row.
                            if (type == null)
                            {
                                File file = new File(uri.getPath());
                                file_size = file.length();
                            }
                            else
                            {
                                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                                cursor.moveToFirst();

                                file_size = cursor.getLong(sizeIndex);
                                cursor.close();
                            }

                            // Integer division truncates. 20,480,000 bytes gives exactly 20000 KB
                            // and passes; 20,481,024 bytes gives 20001 and gets the toast.
                            long file_size_in_kb = file_size / 1024;

                            if (file_size_in_kb <= 20000)
                            {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_change_profile_photo);
                                dialog.setCanceledOnTouchOutside(false);

                                ImageView ivSelectedProfilePhoto = dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                Button dgBtnCancel = dialog.findViewById(R.id.dgBtnCancel);
                                Button dgBtnOk = dialog.findViewById(R.id.dgBtnOk);

                                InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                                // The whole image is decoded, then stretched to exactly 900x900
                                // whatever its aspect ratio, so 1800x1200 becomes 900x900 with
                                // filtering. If decodeStream returns null, createScaledBitmap
                                // throws and the catch below swallows it, so no dialog appears.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                bitmap = Bitmap.createScaledBitmap(bitmap,900,900,true);

                                selectedUri = uri;

                                // The dialog preview loads the original uri through Glide, not the
                                // scaled bitmap that is later encoded.
                                Glide.with(getActivity()).load(uri).into(ivSelectedProfilePhoto);
                                dgBtnCancel.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // Cancel leaves all slot fields and previews unchanged,
                                        // but the bitmap field already holds the new scaled image.
                                        dialog.dismiss();
                                    }
                                });
                                dgBtnOk.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {

                                        // Each branch previews the original uri in the slot's
                                        // ImageView, then encodes the shared bitmap as PNG bytes
                                        // and Base64 text. Base64.DEFAULT inserts line breaks into
                                        // the output.
                                        if(imageType.equals("1")){
                                            Glide.with(getActivity()).load(uri).into(iv_notice_image);

                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            // PNG is lossless, so Bitmap.compress ignores the
                                            // quality hint of 60 here.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                            byte[] byteFormat = stream.toByteArray();
                                            encodedProfilePhotoString = Base64.encodeToString(byteFormat, Base64.DEFAULT);
                                        }else if(imageType.equals("2")){
                                            Glide.with(getActivity()).load(uri).into(iv_notice_imageOne);

                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                            byte[] byteFormat = stream.toByteArray();
                                            encodedProfilePhotoStringOne = Base64.encodeToString(byteFormat, Base64.DEFAULT);
                                        }else if(imageType.equals("3")){
                                            Glide.with(getActivity()).load(uri).into(iv_notice_imageTwo);

                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                            byte[] byteFormat = stream.toByteArray();
                                            encodedProfilePhotoStringTwo = Base64.encodeToString(byteFormat, Base64.DEFAULT);
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                // The dialog spans the full screen width and wraps its content in
                                // height; setLayout is applied to the window before show.
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.show();

                            }
                            else
                            {
                                Toast.makeText(getActivity(), "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            // Any failure here, such as a null cursor, an unreadable stream or a
                            // decode failure, is only printed; the user sees no message and no
                            // slot changes.
                            e.printStackTrace();
                        }
                    }
                }).setTitle("Select Profile Photo").setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2).create();

                // The bottom sheet opens half the screen height tall, as set with setPeekHeight on
                // the builder above.
                bottomSheetDialogFragment.show(getFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList)
            {
                // Lists the denied permissions; the picker does not open in this case.
                Toast.makeText(getActivity(), "Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // Only WRITE_EXTERNAL_STORAGE is requested, and the picker is created only inside
        // onPermissionGranted.
        new TedPermission(getActivity()).setPermissionListener(permissionlistener).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    /**
     * Shows the loader and POSTs the adminid parameter. On success it rebuilds both standard lists
     * and, if the server returned any standards, sets the spinner adapter; on failure it only
     * dismisses the loader and reports.
     */
    public void getStandard()
    {
        mView.show(getFragmentManager(), "Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_getStandards,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            mView.dismiss();
                            // The lists are recreated on each response, so calling this again
                            // replaces the old entries instead of adding to them.
                            listStandards = new ArrayList<>();
                            listStandards_id = new ArrayList<>();
                            listStandards.add(0,"Select Standard");
                            listStandards_id.add(0,"0");

                            listStandards.add(1,"All");
                            listStandards_id.add(1,"All");

                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "standard_details" key throws JSONException. The catch
                            // then dismisses the loader and the spinner is left as it was.
                            JSONArray jsonArray = jsonObject.getJSONArray("standard_details");

                            Log.v("xxxxx", "onResponse: " + response);

                            for(int i=0;i<jsonArray.length();i++){
                                listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                            }
                            // With an empty array no adapter is set, even though the two fixed
                            // entries exist, so the spinner stays empty and submit reports "Select
                            // Standard".
                            if(jsonArray.length() != 0)
                            {
                                ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,listStandards);
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_standard.setAdapter(aa);
                            }

                        }
                        catch (Exception e)
                        {
                            mView.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        mView.dismiss();

                        // getActivity is null once the fragment is detached, so the toast is
                        // skipped rather than built without a context.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");
                return params;
            }
        };
        int socketTimeout = 1 * 60000;// 60 seconds
        // Timeout of 60000 ms with 0 retries, so the request is attempted exactly once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        // Disables Volley's response cache, so each call reaches the server.
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Opens a date picker that starts on today and stops at today as the earliest choice. The
     * picked date is written to et_date and formdatel as yyyy-MM-dd, which sendToServer later
     * reads from et_date.
     */
    public void dateFunction()
    {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
            {
                // month is zero-based, hence the +1. Day 7 with month index 2 becomes
                // "7/3/<year>".
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                Date inputddobd = null;
                // The numeric dd and MM fields also accept one digit, so "7/3/<year>" parses, and
                // the output format pads it to "<year>-03-07".
                SimpleDateFormat inputFormatd = new SimpleDateFormat("dd/MM/yyyy");
                try
                {
                    inputddobd = inputFormatd.parse(date);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                SimpleDateFormat outputFormatl = new SimpleDateFormat("yyyy-MM-dd");
                formdatel = outputFormatl.format(inputddobd);
                et_date.setText(formdatel);
            }
        }, year, month, day);
        // The minimum is set one second before now, so today can still be picked but earlier days
        // cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * POSTs std_id and the current title field. The response body is ignored, and only a network
     * error produces a toast.
     */
    public void sendnotification(final String stnd_id)
    {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_AddSchoolNotice_notification,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("std_id", stnd_id);
                // title is read when Volley builds the body, so it carries whatever sendToServer
                // last assigned.
                params.put("title",title);

                return params;
            }
        };
        int socketTimeout = 15 * 60000;// 15 minutes
        // Allows 15 minutes with 0 retries, so a timed-out notification is not resent.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);

    }
    /**
     * Shows a non-cancelable dialog with a check-mark image, the given title and message; only its
     * OK button closes it.
     */
    public void OpenDialog(String title, String message)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_sure =  dialog.findViewById(R.id.tvsure);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        ImageView iv_alert = dialog.findViewById(R.id.ivalert);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        Glide.with(getActivity()).load(R.drawable.check_mark).into(iv_alert);
        tv_sure.setText(title);
        tv_msg.setText(message);

        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies the form values into final locals when it is called, so edits made while the request
     * is pending do not change what is sent. title goes into the field instead, because
     * sendnotification reads it from there.
     */
    public void sendToServer()
    {
        mView.show(getFragmentManager(), "Loading");
        // The submit checks only let this run once sta_id comes from a real spinner selection, so
        // an adapter and a selected item exist here.
        final String standard = sp_standard.getSelectedItem().toString();
        final String standard_id = sta_id;
        title = et_title.getText().toString();
        final String description = et_description.getText().toString();
        final String notice_date = et_date.getText().toString();

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_AddSchoolNotice,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is recognised only when "success" reads "1". Any other value
                            // goes to the else branch, and a missing key throws into the catch.
                            if(jsonObject.getString("success").equals("1"))
                            {
                                // The thread only runs sendnotification, which builds the request
                                // and adds it to the Volley queue. The network call itself happens
                                // on Volley's threads.
                                Thread secondthread = new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        sendnotification(standard_id);
                                    }
                                });
                                secondthread.start();
                            }
                            else
                            {
                                // The form is left filled and the loader dismissed, so the same
                                // notice can be submitted again.
                                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                                mView.dismiss();
                                return;
                            }

                            // After success, the image slots go back to "" and the previews to the
                            // gallery drawable, so the next notice sends no images unless new ones
                            // are picked. The spinner selection and sta_id are kept.
                            encodedProfilePhotoString = "";
                            encodedProfilePhotoStringOne = "";
                            encodedProfilePhotoStringTwo = "";
                            iv_notice_image.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                            iv_notice_imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                            iv_notice_imageOne.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                            et_title.setText("");
                            et_description.setText("");
                            et_date.setText("");

                            OpenDialog("Success!", "Notice Send Successfully!");

                            mView.dismiss();

                        }
                        catch (Exception e)
                        {
                            // Also reached when the response is not valid JSON.
                            mView.dismiss();
                            Toast.makeText(getActivity(), "Server error, try after some time", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        mView.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    // Values are read when Volley builds the body. The encoded image fields are
                    // read live rather than copied, and any unpicked slot is sent as "".
                    Map<String, String> params = new HashMap<>();
                    params.put("std_name", standard);
                    params.put("std_id", standard_id);
                    params.put("title", title);
                    params.put("description", description);
                    params.put("notice_date", notice_date);
                    params.put("encoded_string", encodedProfilePhotoString);
                    params.put("encoded_stringOne", encodedProfilePhotoStringOne);
                    params.put("encoded_stringTwo", encodedProfilePhotoStringTwo);

                    return params;
                }
            };
        int socketTimeout = 15 * 60000;// 15 minutes
        // Allows up to 15 minutes for a body that may carry three Base64 images. With 0 retries a
        // timeout is not resent, so the server never receives the notice twice.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }
}
