/*
 * Handles push broadcasts keyed by the integer "action" extra. Action 10001 carries a JSON payload
 * that opens a screen; action 10002 carries a client ID, which is stored and, when a uid is
 * present, uploaded. Upload results come back through the MessageHub handler to onMessage, which
 * only logs them. For payloads, dispatchPayload picks the target activity from which of
 * LoginRegContainer.instance and MainActivityGroup.instance is non-null. It then launches that
 * activity in a new task, carrying either the payload's activityType and param or an update flag.
 */
package com.galronia.qjwm.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.galronia.qjwm.request.ClientUpdateRequest;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.MessageHub;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;

import org.json.JSONException;

public class ClientIdBroadCastReceiver extends BroadcastReceiver implements MessageHub.MessageListener {
    /**
     * Passed to clientIdUploader at construction, so request results are posted here. They reach
     * onMessage only after setCallback(this) has run.
     */
    protected MessageHub handler = new MessageHub();
    /**
     * Built once per receiver instance around handler, so updateClient results arrive as
     * MessageHub messages.
     */
    protected ClientUpdateRequest clientIdUploader = new ClientUpdateRequest(handler);


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("------------------------------------GexinSdkDemo----------------------------------------", "onReceive() action=" + bundle.getInt("action"));
        // Any action code other than 10001 and 10002 is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    try {
                        // A malformed payload, or one missing activitytype or param, throws
                        // JSONException. The exception is printed and nothing is launched, but the
                        // payload is still logged below.
                        dispatchPayload(data,context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("GexinSdkDemo", "Got Payload:" + data);

                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.d("GexinSdkDemo", "Got ClientID:" + cid);
                // Registered before updateClient, so the upload result can reach onMessage.
                handler.setCallback(this);
                // Kept for FileList to send once a user logs in; an empty uid skips only the upload.
                FileUtil.clientId = cid;
                if(!UserSession.getInstance().getUid().equals("")){
                    clientIdUploader.updateClient(cid);

                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Code 13 is logged as success and codes 2 and 16 as errors. Any other what value is
        // dropped silently.
        switch (msg.what) {
            case 13:
                Log.d("sendClientIDSuccess", msg.obj.toString());
                break;
            case 2:
            case 16:
                Log.e("sendClientIDFailed", msg.obj.toString());
                break;
        }
    }

    /**
     * Both keys are read before routing, so even an Update payload needs a param key.
     */
    private void dispatchPayload(String data,Context context) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(data);
        // loginFlag is 0 when neither container activity has an instance, 1 when only
        // LoginRegContainer does, and 2 when only MainActivityGroup does. When both are non-null
        // no branch matches, so it stays 0 and the payload goes to IndexActivity.
        int loginFlag = 0;

        String activitytype = jsonObject.getString("activitytype");
        String param = jsonObject.getString("param");


        if (LoginRegContainer.instance == null
                && MainActivityGroup.instance == null) {
            loginFlag = 0;
        } else if (LoginRegContainer.instance != null
                && MainActivityGroup.instance == null) {
            loginFlag = 1;
        } else if (LoginRegContainer.instance == null
                && MainActivityGroup.instance != null) {
            loginFlag = 2;
        }

        // An activitytype outside all three groups launches nothing.
        if (activitytype.equals("FileList") || activitytype.equals("OfferWallList")
                || activitytype.equals("RevenueShowActivity") || activitytype.equals("FileSearch") ){
            // Flag 0 starts IndexActivity with MAIN, while flags 1 and 2 use VIEW on their
            // container. The three ifs are exclusive because loginFlag holds a single value.
            if (loginFlag == 0) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName(
                        "com.galronia.qjwm",
                        "com.galronia.qjwm.view.activity.more.IndexActivity");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType", activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.MAIN");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }
            if (loginFlag == 1) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName(
                        "com.galronia.qjwm",
                        "com.galronia.qjwm.view.activity.account.LoginRegContainer");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType", activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(localIntent);
            }
            if (loginFlag == 2) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName("com.galronia.qjwm",
                        "com.galronia.qjwm.view.MainActivityGroup");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType", activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }

        } else if (activitytype.equals("OfferWallShowActivity") || activitytype.equals("MessageBox")
                || activitytype.equals("FriendList") || activitytype.equals("ReferrerList")
                || activitytype.equals("MoreSet")) {
            // Builds the same intents as the first group; only the activityType value carried
            // differs.
            if (loginFlag == 0) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName(
                        "com.galronia.qjwm",
                        "com.galronia.qjwm.view.activity.more.IndexActivity");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType",  activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.MAIN");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }
            if (loginFlag == 1) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName(
                        "com.galronia.qjwm",
                        "com.galronia.qjwm.view.activity.account.LoginRegContainer");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType", activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(localIntent);
            }
            if (loginFlag == 2) {
                Intent localIntent = new Intent();
                ComponentName localComponentName = new ComponentName("com.galronia.qjwm",
                        "com.galronia.qjwm.view.MainActivityGroup");
                localIntent.setComponent(localComponentName);
                localIntent.putExtra("activityType", activitytype);
                localIntent.putExtra("param", param);
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }
        }else if(activitytype.equals("Update")){
            // Update payloads send neither activityType nor param, only "update" = "1", to the
            // same three targets.
            if (loginFlag == 0) {
                openUpdateIndex(context);
            }
            if (loginFlag == 1) {
                openUpdateLogin(context);
            }
            if (loginFlag == 2) {
                openUpdateMain( context);
            }
        }


    }

    /**
     * Starts IndexActivity with MAIN, the same target and action as the other flag 0 launches, but
     * carries only the update extra.
     */
    private void openUpdateIndex(final Context context) {
        Intent localIntent = new Intent();
        ComponentName localComponentName = new ComponentName(
                "com.galronia.qjwm",
                "com.galronia.qjwm.view.activity.more.IndexActivity");
        localIntent.setComponent(localComponentName);
        localIntent.putExtra("update", "1");
        localIntent.setAction("android.intent.action.MAIN");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);

    }
    /**
     * Starts LoginRegContainer with VIEW and the update extra, for loginFlag 1.
     */
    private void openUpdateLogin(final Context context) {
        Intent localIntent = new Intent();
        ComponentName localComponentName = new ComponentName(
                "com.galronia.qjwm",
                "com.galronia.qjwm.view.activity.account.LoginRegContainer");
        localIntent.setComponent(localComponentName);
        localIntent.putExtra("update", "1");
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(localIntent);

    }
    /**
     * Starts MainActivityGroup with VIEW and the update extra, for loginFlag 2.
     */
    private void openUpdateMain(final Context context) {
        Intent localIntent = new Intent();
        ComponentName localComponentName = new ComponentName("com.galronia.qjwm",
                "com.galronia.qjwm.view.MainActivityGroup");
        localIntent.setComponent(localComponentName);
        localIntent.putExtra("update", "1");
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);


    }

}
