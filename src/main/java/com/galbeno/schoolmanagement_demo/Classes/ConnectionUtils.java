/*
 * Collects the server addresses the app calls as static strings shared by all callers. At class
 * load it reads a base address from the app's default shared preferences and prefixes it to each
 * image folder and endpoint path. Constructing an instance with a new base overwrites those same
 * static fields, so every later read sees the new address. The update-check URLs are built on a
 * separate fixed host and do not follow the stored base. Static initializers run top to bottom, so
 * the preference and base fields must stay above every field that uses them.
 */
package com.galbeno.schoolmanagement_demo.Classes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConnectionUtils
{
    /**
     * Path segment between the base address and each school-management script. The fields below
     * join base, segment and script name by plain concatenation, with no added separators.
     */
    public static String BASE_M_URL="Android_Webservices/SchoolMangment/";

    public static String BASE_URL1="http://app.example/demo/";
    /**
     * Fixed host for update checks. Unlike the fields built from the stored base, the two URLs
     * built from it keep their values after the constructor runs.
     */
    public static String UpdateURL="http://update.example/app/Android_Webservices/";
    /**
     * Path segment for the schedule-planning scripts near the end of the class.
     */
    public static String BASE_LESSION_URL ="Android_Webservices/LessonPlanning_webservices/";
    /**
     * Fetched once during class initialization from the application instance, so
     * MyApplication.getInstance() must already return the running application before any code
     * first touches this class.
     */
    static SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());

    // base address saved in preferences; read once when the class is loaded
    public static String data=preferences.getString("appurl","");

    /**
     * Each image folder is the base plus a folder path. Because concatenation adds no slash, the
     * stored base has to end with its own separator for these paths to be well formed.
     */
    public static String IMG_URL_STUDENT = data+"Android_Webservices/images/students/";
    public static String IMG_URL_Assignment = data+"Android_Webservices/Teacher/assignment_images/";
    public static String IMG_URL_NOTICE = data+"Android_Webservices/Teacher/notice_images/";
    public static String IMG_TEACHER_URL_EVENT = data+"Android_Webservices/Teacher/event_images/";
    public static String IMG_URL_SCHOOL_NOTICE = data+"Android_Webservices/SchoolMangment/notice_images/";
    public static String IMG_URL_EVENT = data+"Android_Webservices/SchoolMangment/event_images/";

    /**
     * School and teacher images sit under the base root rather than under the Android_Webservices
     * folder.
     */
    public static String IMG_URL_SCHOOL = data+"images/schools/";
    public static String IMG_URL_Teacher = data+"images/teachers/";

    /**
     * Each endpoint is base + BASE_M_URL + script, so with a base B, URI_GET_Login becomes B
     * followed by Android_Webservices/SchoolMangment/getLogin.php.
     */
    public static String URI_GET_DRIVER_details = data+BASE_M_URL+"getDriverDetails.php";
    public static String URI_GET_Login = data+BASE_M_URL+"getLogin.php";
    public static String URI_getDriverLoc = data+BASE_M_URL+"getdriverLocation.php";
    public static String URI_getTeacherDeatisl = data+BASE_M_URL+"getTeacherDetails.php";
    public static String getTeacherAssignData = data+BASE_M_URL+"getTeacherAssignData.php";
    public static String URI_GET_TeacherLeaveData = data+BASE_M_URL+"getTeacherLeave.php";
    public static String URI_ApprovedLeave = data+BASE_M_URL+"approvedLeave.php";
    /**
     * These two point to scripts in the school-management folder. The schedule section below has
     * URL_getStandards and URL_getSections, which name scripts of the same file name in the
     * lesson-planning folder, so the prefix letters pick the folder.
     */
    public static String URI_getStandards = data+BASE_M_URL+"getStandards.php";
    public static String URI_getSections = data+BASE_M_URL+"getSections.php";
    public static String URL_getTestDetails = data+BASE_M_URL+"getTestDetails.php";
    public static String URL_getStudentMarks = data+BASE_M_URL+"getStudentMarks.php";
    public static String URL_getTeacherList = data+BASE_M_URL+"getTeacherList.php";
    public static String URL_MessageReply = data+BASE_M_URL+"MessageReply.php";
    public static String URL_GET_VIDEO = data+BASE_M_URL+"getVideoList.php";
    public static String URL_DELETE_VIDEO = data+BASE_M_URL+"delete_video.php";
    public static String URL_getAttendece = data+BASE_M_URL+"getAttendance.php";
    public static String URL_getAssignemnt = data+BASE_M_URL+"getAssignmentDetails.php";
    public static String URL_getTeacherVideo = data+BASE_M_URL+"getVideoDetails.php";
    public static String URL_studentAssignmentView = data+BASE_M_URL+"getStudentAssignmentView.php";
    public static String URL_studentNoticeView = data+BASE_M_URL+"getStudentNoticeView.php";
    public static String URL_studentVideoView = data+BASE_M_URL+"getStudentVideoView.php";
    /**
     * Activity_PATH is an image folder placed among the endpoints. It is built like the image URLs
     * above, without BASE_M_URL.
     */
    public static String Activity_PATH = data+"Android_Webservices/Teacher/activity_images/";
    public static String URL_STUDENT_Daily_VIEW = data+BASE_M_URL+"getStudentDailyView.php";
    public static String URL_DELETE_ACTIVITY = data+BASE_M_URL+"deleteActivity.php";
    public static String URL_GET_ACTIVITY = data+BASE_M_URL+"getActivityList.php";
    public static String URL_CREATE_ACTIVITY = data+BASE_M_URL+"createActivity.php";
    public static String URL_NOTI_ACTIVITY = data+BASE_M_URL+"dailyactivitynoti.php";

    public static String URL_CREATE_ACTIVITY_VIDEO = data+BASE_M_URL+"createActivityVideo.php";
    public static String URL_GET_ACTIVITY_VIDEO = data+BASE_M_URL+"getActivityVideoList.php";

    public static String URL_getEvents=data+BASE_M_URL+"getEventsDetails.php";
    public static String URL_deleteEvents=data+BASE_M_URL+"deleteEventsDetails.php";

    public static String URL_deleteNotice=data+BASE_M_URL+"deleteNoticeDetails.php";

    public static String URL_getStudentData=data+BASE_M_URL+"getStudentData.php";
    public static String URl_getNoticeData=data+BASE_M_URL+"getNoticeData.php";
    public static String URl_getSchoolNoticsData=data+BASE_M_URL+"getSchoolNoticsData.php";
    public static String URL_getStudent=data+BASE_M_URL+"getStudent.php";
    public static String URL_getStudentReport=data+BASE_M_URL+"getTestDetailsByStudent.php";

    public static String URL_getTeacherListForPayment=data+BASE_M_URL+"getTeacherListForPayment.php";
    public static String URL_getTeacherPresenty=data+BASE_M_URL+"getTecharAttendece.php";
    public static String URL_getCompaint=data+BASE_M_URL+"getCompaint.php";
    public static String URL_deleteComplaint=data+BASE_M_URL+"deleteComplaint.php";
    public static String URL_setExamType=data+BASE_M_URL+"setExamType.php";
    public static String URL_getExamPaper=data+BASE_M_URL+"getExamPaper.php";
    public static String URL_deleteExamType=data+BASE_M_URL+"deleteExamType.php";

    public static String URl_getMessgaeInfo=data+BASE_M_URL+"getMessgaeInfo.php";

    public static String URl_presntReport=data+BASE_M_URL+"emp_presntReport.php";

    public static String URL_getTeacherListTypeWiset=data+BASE_M_URL+"getTeacherListTypeWise.php";

    public static String URL_sendStaffMessages=data+BASE_M_URL+"sendStaffMessages.php";

    public static String URL_getStaffMessageData=data+BASE_M_URL+"getStaffMessageData.php";

    public static String URl_getMessagesAll=data+BASE_M_URL+"getMessagesAll.php";

    public static String URI_AddSchoolNotice=data+BASE_M_URL+"addSchoolnoticefast.php";

    public static String URI_AddSchoolNotice_notification=data+BASE_M_URL+"SendSchoolNoticeNotification.php";


    public static String URI_UploadVideo=data+BASE_M_URL+"uploadvideofast.php";

    public static String URI_AddSchoolVideo_notification=data+BASE_M_URL+"SendSchoolVideoNotification.php";


    public static String URI_AddSchoolEvent=data+BASE_M_URL+"addSchooleventfast.php";

    public static String URI_AddSchoolEvent_notification=data+BASE_M_URL+"SendSchoolEventNotification.php";

    /**
     * These two depend only on UpdateURL, not on the stored base, so they are well formed whatever
     * the preference holds.
     */
    public static String URL_CHECK_UPDATEAvail=UpdateURL+"isUpdateAvail.php";
    public static String URL_GETAPPURL=UpdateURL+"getAppurl.php";
    //---------------------------------------Schedule Planning------------------------------------

    public static String URL_getStandards=data+BASE_LESSION_URL+"getStandards.php";
    /**
     * Schedule-planning endpoints are base + BASE_LESSION_URL + script, following the same pattern
     * as the school-management ones.
     */
    public static String URL_getSections=data+BASE_LESSION_URL+"getSections.php";
    public static String URL_getSubject=data+BASE_LESSION_URL+"getSubject.php";
    public static String URL_insertSchedule=data+BASE_LESSION_URL+"insertSchedule.php";

    public static String URL_getScheduleData=data+BASE_LESSION_URL+"getScheduleDetails.php";
    public static String URL_getSchedules=data+BASE_LESSION_URL+"getAllSchedule.php";
    public static String URL_getALL_Schedule=data+BASE_LESSION_URL+"getAll_Schedule.php";

    public static String URL_updatedata=data+BASE_LESSION_URL+"updateData.php";
    public static String URL_DeleteData=data+BASE_LESSION_URL+"deleteData.php";
    public static String URL_incompleteData=data+BASE_LESSION_URL+"getIncompleteData.php";
    public static String URL_getmessage=data+BASE_LESSION_URL+"teacher_reason.php";
    public static String URL_send_msg=data+BASE_LESSION_URL+"schedule_msg.php";


    // rebuilds every address-dependent URL from the given base address
    public ConnectionUtils(String data)
    {
        // Inside this constructor the parameter data shadows the static field, so every assignment
        // below uses the passed base while the static data field keeps the value read from
        // preferences. The assignments target static fields, so building any instance changes the
        // URLs for the whole app; strings copied from these fields earlier keep the old address.
        BASE_M_URL ="Android_Webservices/SchoolMangment/";
        IMG_URL_STUDENT = data+"Android_Webservices/images/students/";
        IMG_URL_Assignment = data+"Android_Webservices/Teacher/assignment_images/";
        IMG_URL_NOTICE = data+"Android_Webservices/Teacher/notice_images/";
        IMG_URL_EVENT = data+"Android_Webservices/SchoolMangment/event_images/";
        IMG_URL_SCHOOL_NOTICE = data+"Android_Webservices/SchoolMangment/notice_images/";
        IMG_TEACHER_URL_EVENT = data+"Android_Webservices/Teacher/event_images/";
        IMG_URL_SCHOOL = data+"images/schools/";
        IMG_URL_Teacher = data+"images/teachers/";


        // Reset here, before the schedule URLs at the end are built from it. BASE_M_URL is
        // likewise reset at the top, before the endpoints that use it.
        BASE_LESSION_URL ="Android_Webservices/LessonPlanning_webservices/";

        // Uses the same script names and composition as the static initializers, so after
        // construction with base B each field equals what class loading would give if the
        // preference held B.
        URI_GET_DRIVER_details = data+BASE_M_URL+"getDriverDetails.php";
        URI_GET_Login = data+BASE_M_URL+"getLogin.php";
        URI_getDriverLoc = data+BASE_M_URL+"getdriverLocation.php";
        URI_getTeacherDeatisl = data+BASE_M_URL+"getTeacherDetails.php";
        getTeacherAssignData = data+BASE_M_URL+"getTeacherAssignData.php";
        URI_GET_TeacherLeaveData = data+BASE_M_URL+"getTeacherLeave.php";
        URI_ApprovedLeave = data+BASE_M_URL+"approvedLeave.php";
        URI_getStandards = data+BASE_M_URL+"getStandards.php";
        URI_getSections = data+BASE_M_URL+"getSections.php";
        URL_getTestDetails = data+BASE_M_URL+"getTestDetails.php";
        URL_getStudentMarks = data+BASE_M_URL+"getStudentMarks.php";
        URL_getTeacherList = data+BASE_M_URL+"getTeacherList.php";
        URL_MessageReply = data+BASE_M_URL+"MessageReply.php";
        URL_GET_VIDEO = data+BASE_M_URL+"getVideoList.php";
        URL_DELETE_VIDEO = data+BASE_M_URL+"delete_video.php";
        URL_getAttendece = data+BASE_M_URL+"getAttendance.php";
        URL_getAssignemnt = data+BASE_M_URL+"getAssignmentDetails.php";
        URL_getTeacherVideo = data+BASE_M_URL+"getVideoDetails.php";
        URL_studentAssignmentView = data+BASE_M_URL+"getStudentAssignmentView.php";
        URL_studentNoticeView = data+BASE_M_URL+"getStudentNoticeView.php";
        URL_studentVideoView = data+BASE_M_URL+"getStudentVideoView.php";

        URL_getEvents=data+BASE_M_URL+"getEventsDetails.php";

        URL_CREATE_ACTIVITY = data+BASE_M_URL+"createActivity.php";

        URL_NOTI_ACTIVITY = data+BASE_M_URL+"dailyactivitynoti.php";

        URL_GET_ACTIVITY = data+BASE_M_URL+"getActivityList.php";
        URL_DELETE_ACTIVITY = data+BASE_M_URL+"deleteActivity.php";
        URL_STUDENT_Daily_VIEW = data+BASE_M_URL+"getStudentDailyView.php";
        // Activity_PATH again skips BASE_M_URL, matching its static initializer.
        Activity_PATH = data+"Android_Webservices/Teacher/activity_images/";

        URL_CREATE_ACTIVITY_VIDEO = data+BASE_M_URL+"createActivityVideo.php";
        URL_GET_ACTIVITY_VIDEO = data+BASE_M_URL+"getActivityVideoList.php";

        URL_deleteEvents=data+BASE_M_URL+"deleteEventsDetails.php";
        URL_deleteNotice=data+BASE_M_URL+"deleteNoticeDetails.php";

        URL_getStudentData=data+BASE_M_URL+"getStudentData.php";
        URl_getNoticeData=data+BASE_M_URL+"getNoticeData.php";
        URl_getSchoolNoticsData=data+BASE_M_URL+"getSchoolNoticsData.php";
        URL_getStudent=data+BASE_M_URL+"getStudent.php";
        URL_getStudentReport=data+BASE_M_URL+"getTestDetailsByStudent.php";

        URL_getTeacherListForPayment=data+BASE_M_URL+"getTeacherListForPayment.php";

        URL_getTeacherPresenty=data+BASE_M_URL+"getTecharAttendece.php";

        URL_getCompaint=data+BASE_M_URL+"getCompaint.php";
        URL_deleteComplaint=data+BASE_M_URL+"deleteComplaint.php";
        URL_setExamType=data+BASE_M_URL+"setExamType.php";
        URL_getExamPaper=data+BASE_M_URL+"getExamPaper.php";
        URL_deleteExamType=data+BASE_M_URL+"deleteExamType.php";
        URl_getMessgaeInfo=data+BASE_M_URL+"getMessgaeInfo.php";

        URl_presntReport=data+BASE_M_URL+"emp_presntReport.php";

        URL_getTeacherListTypeWiset=data+BASE_M_URL+"getTeacherListTypeWise.php";
        URL_sendStaffMessages=data+BASE_M_URL+"sendStaffMessages.php";
        URL_getStaffMessageData=data+BASE_M_URL+"getStaffMessageData.php";
        URl_getMessagesAll=data+BASE_M_URL+"getMessagesAll.php";
        // The add and notification scripts for notices, videos and events are rebuilt here too, so
        // a new base also moves these upload endpoints.
        URI_AddSchoolNotice=data+BASE_M_URL+"addSchoolnoticefast.php";
        URI_AddSchoolNotice_notification=data+BASE_M_URL+"SendSchoolNoticeNotification.php";
        URI_UploadVideo=data+BASE_M_URL+"uploadvideofast.php";
        URI_AddSchoolVideo_notification=data+BASE_M_URL+"SendSchoolVideoNotification.php";
        URI_AddSchoolEvent=data+BASE_M_URL+"addSchooleventfast.php";
        URI_AddSchoolEvent_notification=data+BASE_M_URL+"SendSchoolEventNotification.php";

//---------------------------------------Schedule Planning------------------------------------

        URL_getStandards=data+BASE_LESSION_URL+"getStandards.php";
        // Schedule-planning URLs are rebuilt last, from BASE_LESSION_URL rather than BASE_M_URL.
        URL_getSections=data+BASE_LESSION_URL+"getSections.php";
        URL_getSubject=data+BASE_LESSION_URL+"getSubject.php";
        URL_insertSchedule=data+BASE_LESSION_URL+"insertSchedule.php";

        URL_getScheduleData=data+BASE_LESSION_URL+"getScheduleDetails.php";
        URL_getSchedules=data+BASE_LESSION_URL+"getAllSchedule.php";
        URL_getALL_Schedule=data+BASE_LESSION_URL+"getAll_Schedule.php";

        URL_updatedata=data+BASE_LESSION_URL+"updateData.php";
        URL_DeleteData=data+BASE_LESSION_URL+"deleteData.php";
        URL_incompleteData=data+BASE_LESSION_URL+"getIncompleteData.php";
        URL_getmessage=data+BASE_LESSION_URL+"teacher_reason.php";
        // Nothing here reads or writes the preference, so a base passed to this constructor is not
        // kept across restarts. The next class load again builds every URL from the stored value.
        URL_send_msg=data+BASE_LESSION_URL+"schedule_msg.php";

    }



}
