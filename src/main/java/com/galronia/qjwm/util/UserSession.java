/*
 * Caches the current user's fields (uid, username, session, password, email, status strings,
 * permission) in one shared instance backed by AppPrefs. Each setter keeps the value in memory
 * and, once a context is known, also writes it to AppPrefs under a fixed key; each getter returns
 * the memory value or, when that is null, loads it from AppPrefs and keeps it. The context comes
 * from the Application of MainActivityGroup.lastInstance or from setContext. Until one exists,
 * getters return "" without caching and setters keep values only in memory.
 */
package com.galronia.qjwm.util;

import android.content.Context;

import com.galronia.qjwm.view.MainActivityGroup;

public class UserSession {

    private static UserSession instance;

    private Context context;

    private UserSession() {

    }

    /**
     * 不会初始化多个UserSession对象。
     */
    public final static UserSession getInstance() {
        if (instance == null) {
            try {
                instance = new UserSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Retried on every call until a context is found, because lastInstance may not exist yet
        // on early calls.
        if (instance.context == null && MainActivityGroup.lastInstance != null) {
            instance.context = MainActivityGroup.lastInstance.getApplication();
        }
        return instance;
    }

    private String gxConfig;
    

    /**
     * @return gxConfig
     */
    public String getGxConfig() {
        if (gxConfig == null) {
            // The key joins "gxConfig" with the current uid, e.g. uid "42" gives "gxConfig42"; the
            // stored value is read again on every call and not kept in the field.
            String key = "gxConfig" + UserSession.getInstance().getUid();
            return AppPrefs.getInstance(context).getString(key);
        }else{
            return gxConfig;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private String uid;

    private String username;

    private String session;

    private String password;

    private String email;

    private String emailStatus;

    private String tencentWbStatus;

    private String sinaWbStatus;


	private boolean enabledFlag = false;
	
	private boolean busyFlag = false;

	public void setUid(String uid) {
        this.uid = uid;
        if (context != null) {
            // Saving through AppPrefs lets getUid restore the value in a later process; without a
            // context the value lasts only as long as this object.
            AppPrefs.getInstance(context).putString("uid", uid);
        }
    }

    public void setUsername(String username) {
        this.username = username;
        if (context != null) {
            AppPrefs.getInstance(context).putString("username", username);
        }
    }

    public void setSession(String session) {
        this.session = session;
        if (context != null) {
            AppPrefs.getInstance(context).putString("session", session);
        }
    }

    public void setPassword(String password) {
        this.password = password;
        if (context != null) {
            AppPrefs.getInstance(context).putString("password", password);
        }
    }

    public void setEmail(String email) {
        this.email = email;
        if (context != null) {
            AppPrefs.getInstance(context).putString("email", email);
        }
    }

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	    if (context != null) {
            AppPrefs.getInstance(context).putString("emailStatus", emailStatus);
        }
	}

	public void setSinaWbStatus(String sinaWbStatus) {
		this.sinaWbStatus = sinaWbStatus;
		 if (context != null) {
            AppPrefs.getInstance(context).putString("sinaWbStatus", sinaWbStatus);
        }
	}





	public void setTencentWbStatus(String tencentWbStatus) {
		this.tencentWbStatus = tencentWbStatus;
		 if (context != null) {
	            AppPrefs.getInstance(context).putString("tencentWbStatus", tencentWbStatus);
	        }
	}



	private String userPermission=null;

    public void setUserPermission(String permission) {

        this.userPermission = permission;
        if (context != null) {

            // The stored key is "userpermission", all lowercase, the same key getUserPermission
            // reads.
            AppPrefs.getInstance(context).putString("userpermission", userPermission);
        }
    }
 

    public String getUid() {
        if (uid == null) {
            // Returning "" without assigning the field lets a later call, made once a context
            // exists, still load the stored value; the getters below follow the same pattern.
            if (context == null) {
                return "";
            }
            // AppPrefs returns "" for a key never saved, so the field becomes non-null and later
            // calls skip the lookup.
            uid = AppPrefs.getInstance(context).getString("uid");
        }
        return uid;
    }

    public String getUsername() {
        if (username == null) {
            if (context == null) {
                return "";
            }
            username = AppPrefs.getInstance(context).getString("username");
        }
        return username;
    }

    public String getSession() {
        if (session == null) {
            if (context == null) {
                return "";
            }
            session = AppPrefs.getInstance(context).getString("session");
        }
        return session;
    }

    public String getPassword() {
        if (password == null) {
            if (context == null) {
                return "";
            }
            password = AppPrefs.getInstance(context).getString("password");
        }
        return password;
    }

    public String getEmail() {
        if (email == null) {
            if (context == null) {
                return "";
            }
            email = AppPrefs.getInstance(context).getString("email");
        }
        return email;
    }

    public String getEmailStatus() {
		if(emailStatus == null){
			if(context == null){
				
				return "";
			}
			emailStatus = AppPrefs.getInstance(context).getString("emailStatus");
		}
		return emailStatus;
	}

	public String getTencentWbStatus() {
		if(tencentWbStatus == null){
			if(context == null){
				
				return "";
			}
			tencentWbStatus = AppPrefs.getInstance(context).getString("tencentWbStatus");
		}
		return tencentWbStatus;
	}

	public String getSinaWbStatus() {
		if(sinaWbStatus == null){
			if(context == null){
				
				return  "";
			}
			sinaWbStatus = AppPrefs.getInstance(context).getString("sinaWbStatus");
		}
		return sinaWbStatus;
	}




    public String getUserPermission() {
        if (userPermission == null) {
            if (context == null) {
                return "";
            }
            userPermission = AppPrefs.getInstance(context).getString("userpermission");
        }
        return userPermission;
    }

}
