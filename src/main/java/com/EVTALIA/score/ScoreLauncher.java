/*
 * Starts LoadActivity, keeps the given context and wraps it in a ContextHolder after the start
 * call.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.content.Intent;

/**
 * 积分墙接口对外调用类
 *
 */
public class ScoreLauncher {
    
    public Context context;
    public ContextHolder tracker;
    
    /**
     * 启动积分墙
     */
    public void launch(Context context){
        Intent intent = new Intent(context, LoadActivity.class);
        this.context = context;
        // The intent carries no new-task flag, so the context should be an Activity.
        context.startActivity(intent);
        tracker =new ContextHolder(context);
    }
}
