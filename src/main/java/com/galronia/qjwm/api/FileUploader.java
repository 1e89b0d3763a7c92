/*
 * Uploads files to the server as multipart POST bodies and reports the outcome either through
 * Handler messages or as a return value. upload and uploadAndGetCode first compute the file's MD5
 * and send the file's metadata to file/beforeupload through AuthApi. Only when that call answers
 * ret 0 with status "insert" are the bytes streamed to FileUtil.uploadUrl, and then the first line
 * of the reply is parsed as JSON. upload checks UploadService.uploadList after every chunk to
 * detect a cancel. uploadImage posts a file to a separate image host and skips the pre-check.
 */
package com.galronia.qjwm.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.Md5Util;
import com.galronia.qjwm.util.UserSession;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    /**
     * Built from FileUtil.apiUrl once, when the class loads.
     */
    private static final String beforeUploadUrl = FileUtil.apiUrl + "file/beforeupload";
    private AuthApi jsonClient = null;

    // 构造函数
    public FileUploader() {
        // Each uploader owns its own AuthApi client for the pre-check request.
        jsonClient = new AuthApi();
    }

    /**
     * Message types sent: 0 after each chunk with the bytes so far; 2 when the upload reply has
     * ret 0, with its sid appended; 1 with the full size and sid when the pre-check answers
     * "update", so no bytes are sent; 3 for pre-check ret 30014; 5 for ret 30004; 4 for a cancel,
     * a non-zero upload reply or any exception. A pre-check with any other ret, or a reply with no
     * line, sends nothing.
     */
    public void upload(File uploadFile,Handler handler,int pid,String pathid) {
        String status = UserSession.getInstance().getGxConfig();
        // An empty session setting makes the status field default to "1"; getGxConfig must not
        // return null, because this runs outside the try.
        if(status.equals("")){
            status = "1";
        }
        //计算文件的md5
        String md5 = null;
        // If hashing fails, md5 stays null and the requests are still made with it.
        try {
            md5 = Md5Util.getInstance().md5File(uploadFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //file/beforeupload接口调用
        long file_ok_size = 0;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", UserSession.getInstance().getUid());
            map.put("username", UserSession.getInstance().getUsername());
            map.put("md5", md5);
            map.put("status", status);
            map.put("parentid", pathid);
            map.put("filesource", "2");
            map.put("filename", uploadFile.getName());
            map.put("size", String.valueOf(uploadFile.length()));
            JSONObject json = jsonClient.requestJson(beforeUploadUrl, map, true);
            if (json.getInt("ret") == 0) {
                String resString = json.getString("status");
                if (resString.equals("insert")) {
                    /* 通过DataOutputStream上传文件 */
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("uid", UserSession.getInstance().getUid());
                    map1.put("username", UserSession.getInstance().getUsername());
                    map1.put("md5", md5);
                    map1.put("status", status);
                    map1.put("filesource", "2");
                    map1.put("parentid", pathid);

                    // 开始上传
                    String urlParam = FileUtil.buildSignedParams(map1,true);
                    URL url = new URL(FileUtil.uploadUrl + urlParam);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    /** 设置关键值 */
                    con.setChunkedStreamingMode(1024);
                    con.setDoOutput(true); // 要传递数据
                    // Only connecting is limited to 10 seconds; no read timeout is set, so a
                    // stalled reply keeps this thread waiting.
                    con.setConnectTimeout(10000);
                    con.setDoInput(true);
                    con.setUseCaches(false); // post不能用caches
                    con.setRequestMethod("POST"); // 设置请求方法为post
                    con.setRequestProperty("connection", "Keep-Alive"); // 维持长连接
                    con.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    con.setRequestProperty("Charsert", "UTF-8"); // 设置字符编码
                    // The part header below hard-codes "--" plus this boundary, which is two more
                    // dashes, so that literal must change together with boundary; end_data closes
                    // the body as CRLF, "--", boundary, "--", CRLF.
                    String boundary = "---------7d4a6d158c9"; // 定义数据分隔线
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + boundary);

                    DataOutputStream ds = new DataOutputStream(
                            con.getOutputStream());
                    byte[] end_data = ("\r\n--" + boundary + "--\r\n").getBytes();// 定义最后数据分隔线
                    StringBuilder stringBuffer = new StringBuilder();
                    stringBuffer
                            .append("Content-Disposition: form-data;"
                                    + "name=\"file0\";filename=\""
                                    + uploadFile.getName() + "\"\r\n");
                    String file_def = "-----------7d4a6d158c9\r\n" + stringBuffer
                            + "Content-Type:application/octet-stream\r\n\r\n";
                    // getBytes uses the platform default charset, so the filename in the part
                    // header is encoded with that charset.
                    ds.write(file_def.getBytes());
                    /* 取得文件的FileInputStream */
                    DataInputStream fileStream = new DataInputStream(
                            new FileInputStream(uploadFile));
                    /* 设置每次写入1024bytes */
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    /* 从文件读取数据至缓冲区 */
                    while ((length = fileStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                        file_ok_size += length;

                        // Each read sends one type 0 message; with full reads, a 10,000-byte file
                        // sends 10 of them, and the last carries 10,000.
                        sendProgress(handler, pid, uploadFile.length(), file_ok_size, 0);
                        HashMap<String, Object> uploadItem = null;
                        // Removing this pid's entry from UploadService.uploadList is the cancel
                        // signal, and it is checked after every chunk.
                        for(int i=0;i<UploadService.uploadList.size();i++){
                            if(((Integer)UploadService.uploadList.get(i).get("pid")).intValue() == pid){
                                uploadItem = UploadService.uploadList.get(i);
                            }
                        }
                        // On cancel the body is closed without its closing boundary, and type 4 is
                        // sent, the same type as a failure.
                        if(uploadItem == null){
                            System.out.println("cancel");
                            Log.e("upload", "取消");
                            fileStream.close();
                            ds.flush();
                            ds.close();
                            sendProgress(handler, pid, uploadFile.length(), file_ok_size, 4);
                            return;
                        }
                    }
                    fileStream.close();
                    ds.write(end_data);
                    ds.flush();
                    ds.close(); // write是写在内存里的，一定要在最后执行一次flush； 流关闭后才会提交
                    String resString1 = "";
                    /* 取得Response内容 */
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(con.getInputStream(), "UTF-8"));
                    // Only the first line of the reply is read; it must be one JSON object with
                    // ret, plus sid when ret is 0.
                    resString1 = reader.readLine();
                    reader.close();

                    if (resString1 != null) {
                        JSONObject temp = new JSONObject(resString1);
                        int ret = temp.getInt("ret");
                        System.out.println("--------" + ret);
                        if (ret == 0) {
                            // sid arrives as a string and is parsed with Integer.valueOf; a
                            // non-numeric value throws and ends in the type 4 handler below.
                            sendProgressWithSid(handler, pid, uploadFile.length(), file_ok_size, 2,Integer.valueOf(temp.getString("sid")).intValue());
                        } else {
                            sendProgress(handler, pid, uploadFile.length(), file_ok_size, 4);
                        }
                    }
                } else if (resString.equals("update")) {
                    // For "update" no bytes are sent: the full size is reported as written,
                    // together with the sid from the pre-check reply.
                    sendProgressWithSid(handler, pid, uploadFile.length(), uploadFile.length(), 1,Integer.valueOf(json.getString("sid")).intValue());
                }
            }else if(json.getInt("ret") == 30014){
                sendProgress(handler, pid, uploadFile.length(), uploadFile.length(), 3);
            }else if(json.getInt("ret") == 30004){
                sendProgress(handler, pid, uploadFile.length(), uploadFile.length(), 5);
            }
        } catch (Exception e) {
            sendProgress(handler, pid, uploadFile.length(), file_ok_size, 4);
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        }
    }

    /**
     * Blocking version with no handler and no cancel check. It returns the upload reply's ret; -1
     * when the reply has no line or anything throws; the pre-check's ret when that is not 0; and 0
     * when the pre-check is ret 0 without "insert". Example: a pre-check answering ret 0, status
     * "update" returns 0, the same value as a successful upload reply.
     */
    public int uploadAndGetCode(File uploadFile,String pathid) {
        int id = 0;
        UserSession.getInstance().getGxConfig();
        //计算文件的md5
        String md5 = null;
        try {
            md5 = Md5Util.getInstance().md5File(uploadFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //file/beforeupload接口调用
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", UserSession.getInstance().getUid());
            map.put("username", UserSession.getInstance().getUsername());
            map.put("md5", md5);
            map.put("status", "2");
            map.put("parentid", pathid);
            map.put("filesource", "2");
            map.put("filename", uploadFile.getName());
            map.put("size", String.valueOf(uploadFile.length()));
            JSONObject json = jsonClient.requestJson(beforeUploadUrl, map, true);
            if (json.getInt("ret") == 0) {
                String resString = json.getString("status");
                if (resString.equals("insert")) {
                    /* 通过DataOutputStream上传文件 */
                    long file_ok_size = 0;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("uid", UserSession.getInstance().getUid());
                    map1.put("username", UserSession.getInstance().getUsername());
                    map1.put("md5", md5);
                    map1.put("status", "2");
                    map1.put("filesource", "2");
                    map1.put("parentid", pathid);

                    // 开始上传
                    String urlParam = FileUtil.buildSignedParams(map1,true);
                    URL url = new URL(FileUtil.uploadUrl + urlParam);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    /** 设置关键值 */
                    con.setChunkedStreamingMode(1024);
                    con.setDoOutput(true); // 要传递数据
                    con.setConnectTimeout(10000);
                    con.setDoInput(true);
                    con.setUseCaches(false); // post不能用caches
                    con.setRequestMethod("POST"); // 设置请求方法为post
                    con.setRequestProperty("connection", "Keep-Alive"); // 维持长连接
                    con.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    con.setRequestProperty("Charsert", "UTF-8"); // 设置字符编码
                    String boundary = "---------7d4a6d158c9"; // 定义数据分隔线
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + boundary);

                    DataOutputStream ds = new DataOutputStream(
                            con.getOutputStream());
                    byte[] end_data = ("\r\n--" + boundary + "--\r\n").getBytes();// 定义最后数据分隔线
                    StringBuilder stringBuffer = new StringBuilder();
                    stringBuffer
                            .append("Content-Disposition: form-data;"
                                    + "name=\"file0\";filename=\""
                                    + uploadFile.getName() + "\"\r\n");
                    String file_def = "-----------7d4a6d158c9\r\n" + stringBuffer
                            + "Content-Type:application/octet-stream\r\n\r\n";
                    ds.write(file_def.getBytes());
                    /* 取得文件的FileInputStream */
                    DataInputStream fileStream = new DataInputStream(
                            new FileInputStream(uploadFile));
                    /* 设置每次写入1024bytes */
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    /* 从文件读取数据至缓冲区 */
                    while ((length = fileStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                        file_ok_size += length;

                    }
                    fileStream.close();
                    ds.write(end_data);
                    ds.flush();
                    ds.close(); // write是写在内存里的，一定要在最后执行一次flush； 流关闭后才会提交
                    String resString1 = "";
                    /* 取得Response内容 */
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(con.getInputStream(), "UTF-8"));
                    resString1 = reader.readLine();
                    reader.close();

                    if (resString1 != null) {
                        JSONObject temp = new JSONObject(resString1);
                        id  = temp.getInt("ret");
                        System.out.println("--------" + id);
                        return id;
                    }
                    return -1;
                } else if (resString.equals("update")) {
                }
            }else{
                id = json.getInt("ret");
            }
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }
    /**
     * Both senders do nothing for a null handler, so callers may pass null to upload and get no
     * messages. The array has 3 elements here and 4 in sendProgressWithSid, with sid last.
     */
    private void sendProgress(Handler handler,int pid,long filesize,long addsize,int type){
        if(handler == null){
            return ;
        }
        Message msg = new Message();
        msg.what = pid;
        msg.obj = new long[]{filesize,addsize,type};
        handler.sendMessage(msg);
    }
    private void sendProgressWithSid(Handler handler,int pid,long filesize,long addsize,int type,int sid){
        if(handler == null){
            return ;
        }
        Message msg = new Message();
        msg.what = pid;
        msg.obj = new long[]{filesize,addsize,type,sid};
        handler.sendMessage(msg);
    }



    /**
     * Posts the file as field "file" to imgUp.html on the host named by the qjwm.imagehost system
     * property, or on the built-in default when it is not set. Both ret values in the result are
     * strings, each paired with a message.
     */
    public JSONObject uploadImage(File uploadFile,String username,String uid){
        JSONObject json_res = new JSONObject();
        try {
            URL url = new URL(System.getProperty("qjwm.imagehost", "http://api.imagehost.example") + "/my/imgUp.html");
            HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            /** 设置关键值 */
            con.setDoOutput(true); // 要传递数据
            con.setConnectTimeout(10000);
            con.setDoInput(true);
            con.setUseCaches(false); // post不能用caches
            con.setRequestMethod("POST"); // 设置请求方法为post
            con.setRequestProperty("connection", "Keep-Alive"); // 维持长连接
            con.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            con.setRequestProperty("Charsert", "UTF-8"); // 设置字符编码
            String boundary = "---------7d4a6d158c9"; // 定义数据分隔线
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + boundary);

            DataOutputStream ds = new DataOutputStream(
                    con.getOutputStream());

            byte[] end_data = ("\r\n--" + boundary + "--\r\n").getBytes();// 定义最后数据分隔线
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("Content-Disposition: form-data;"
                    + "name=\"file\";filename=\""
                    + uploadFile.getName() + "\"\r\n");

            String file_def = "-----------7d4a6d158c9\r\n" + stringBuffer
                    + "Content-Type:application/octet-stream\r\n\r\n";
            ds.write(file_def.getBytes());
            /* 取得文件的FileInputStream */
            DataInputStream fileStream = new DataInputStream(
                    new FileInputStream(uploadFile));
            /* 设置每次写入1024bytes */
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            /* 从文件读取数据至缓冲区 */
            while ((length = fileStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);

            }
            fileStream.close();
            ds.write(end_data);
            ds.flush();
            ds.close(); // write是写在内存里的，一定要在最后执行一次flush； 流关闭后才会提交
            String resString1 = "";
            /* 取得Response内容 */
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(con.getInputStream(), "UTF-8"));
            resString1 = reader.readLine();
            reader.close();
            System.out.println(resString1);
            // ret is set to "0" whatever the server answered, once the reply has been read without
            // an exception, even if it was empty; any exception gives "30013".
            json_res.put("ret","0");
            json_res.put("msg","成功");

        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
            try {
                json_res.put("ret","30013");
                json_res.put("msg","上传失败");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        System.out.println(json_res.toString());
        return json_res ;
    }




}
