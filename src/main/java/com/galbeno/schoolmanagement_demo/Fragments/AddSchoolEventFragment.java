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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form for a school event: a title, a description, a date and up to three optional images sent
 * as Base64 strings. EventSchoolFragment lists what it adds.
 */
public class AddSchoolEventFragment extends Fragment
{
    View rootView;

    EditText et_title,et_description,et_date;
    Button btn_submit,btn_select_image,btn_select_imageOne,btn_select_imageTwo;
    ImageView iv_event_image,iv_event_imageOne,iv_event_imageTwo;

    String encodedProfilePhotoString = "",title = "",encodedProfilePhotoStringOne = "",encodedProfilePhotoStringTwo = "";

    Bitmap bitmap;
    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_add_school_event, container, false);

        mView = new CatLoadingView();
        mView.setCancelable(false);

        btn_select_imageOne = rootView.findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = rootView.findViewById(R.id.btn_select_imageTwo);
        btn_select_image = rootView.findViewById(R.id.btn_select_image);

        iv_event_imageOne = rootView.findViewById(R.id.iv_event_imageOne);
        iv_event_imageTwo = rootView.findViewById(R.id.iv_event_imageTwo);
        iv_event_image = rootView.findViewById(R.id.iv_event_image);

        et_date = rootView.findViewById(R.id.et_date);
        et_description = rootView.findViewById(R.id.et_description);
        et_title = rootView.findViewById(R.id.et_title);
        btn_submit = rootView.findViewById(R.id.btn_submit);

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
                else
                {
                    sendToServer();
                }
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

        btn_select_imageOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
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

        return rootView;
    }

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
                        try
                        {
                            long file_size = 0;
                            ContentResolver cR = getActivity().getContentResolver();
                            String type = cR.getType(uri);
                            if (type == null)
                            {
                                File file = new File(uri.getPath());
                                file_size = file.length();
                            }
                            else
                            {
                                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                file_size = cursor.getLong(sizeIndex);
                            }

                            if (file_size / 1024 <= 20000)
                            {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_change_profile_photo);
                                dialog.setCanceledOnTouchOutside(false);

                                ImageView ivSelectedProfilePhoto = dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                Button dgBtnCancel = dialog.findViewById(R.id.dgBtnCancel);
                                Button dgBtnOk = dialog.findViewById(R.id.dgBtnOk);

                                bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                                bitmap = Bitmap.createScaledBitmap(bitmap,900,900,true);

                                Glide.with(getActivity()).load(uri).into(ivSelectedProfilePhoto);
                                dgBtnCancel.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                dgBtnOk.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                        String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                                        if(imageType.equals("1")){
                                            Glide.with(getActivity()).load(uri).into(iv_event_image);
                                            encodedProfilePhotoString = encoded;
                                        }else if(imageType.equals("2")){
                                            Glide.with(getActivity()).load(uri).into(iv_event_imageOne);
                                            encodedProfilePhotoStringOne = encoded;
                                        }else if(imageType.equals("3")){
                                            Glide.with(getActivity()).load(uri).into(iv_event_imageTwo);
                                            encodedProfilePhotoStringTwo = encoded;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.show();
                            }
                            else
                            {
                                Toast.makeText(getActivity(), "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).setTitle("Select Event Photo").setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2).create();

                bottomSheetDialogFragment.show(getFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList)
            {
                Toast.makeText(getActivity(), "Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        new TedPermission(getActivity()).setPermissionListener(permissionlistener).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    public void dateFunction()
    {
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
            {
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                Date inputddobd = null;
                try
                {
                    inputddobd = new SimpleDateFormat("dd/MM/yyyy").parse(date);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                et_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(inputddobd));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Follow-up after an event is saved; the response body is ignored.
     */
    public void sendnotification()
    {
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_AddSchoolEvent_notification,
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
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("title",title);
                return params;
            }
        };
        int socketTimeout = 15 * 60000;// 15 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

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

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void sendToServer()
    {
        mView.show(getFragmentManager(), "Loading");
        title = et_title.getText().toString();
        final String description = et_description.getText().toString();
        final String event_date = et_date.getText().toString();

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_AddSchoolEvent,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            mView.dismiss();
                            if(new JSONObject(response).getString("success").equals("1"))
                            {
                                sendnotification();
                                encodedProfilePhotoString = "";
                                encodedProfilePhotoStringOne = "";
                                encodedProfilePhotoStringTwo = "";
                                iv_event_image.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                                iv_event_imageOne.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                                iv_event_imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                                et_title.setText("");
                                et_description.setText("");
                                et_date.setText("");
                                OpenDialog("Success!", "Event Added Successfully!");
                            }
                            else
                            {
                                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e)
                        {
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
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("title", title);
                    params.put("description", description);
                    params.put("event_date", event_date);
                    params.put("encoded_string", encodedProfilePhotoString);
                    params.put("encoded_stringOne", encodedProfilePhotoStringOne);
                    params.put("encoded_stringTwo", encodedProfilePhotoStringTwo);
                    return params;
                }
            };
        int socketTimeout = 15 * 60000;// 15 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }
}
