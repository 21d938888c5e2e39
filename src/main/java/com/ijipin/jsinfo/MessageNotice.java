/*
 * A daemon thread runs one pass, then once a minute, moving users whose last request is over five
 * minutes old from "online" to "offline" and dropping their timestamp. Each pass holds the
 * ServletContext lock that JsInfoProcess uses. The loop ends only when the thread is interrupted.
 */
package com.ijipin.jsinfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;

/**
 * 在线检查: 每分钟一次, 五分钟内没有请求的用户转为离线
 */
public class MessageNotice extends Thread {

    private static final long TIMEOUT = 5 * 60 * 1000;

    private ServletContext application;

    public MessageNotice(ServletContext application, String absPathPre) {
        this.application = application;
        setDaemon(true);
    }

    public void run() {
        while (true) {
            long now = System.currentTimeMillis();
            synchronized (application) {
                Hashtable online = (Hashtable) application.getAttribute("online");
                Hashtable reqTimes = (Hashtable) application.getAttribute("userReqTime");
                for (Iterator it = online.values().iterator(); it.hasNext();) {
                    ArrayList users = (ArrayList) it.next();
                    // Walks backwards because moveUser removes from this very list; a forward walk
                    // would skip the element after each removal.
                    for (int i = users.size() - 1; i >= 0; i--) {
                        User user = (User) users.get(i);
                        String key = String.valueOf(user.getUserId());
                        Date reqTime = (Date) reqTimes.get(key);
                        // Users with no timestamp are never timed out. A request 360000 ms old
                        // exceeds 300000 and is moved; one exactly 300000 ms old stays online.
                        if (reqTime != null && now - reqTime.getTime() > TIMEOUT) {
                            JsInfoProcess.moveUser(user, "online", "offline", application);
                            reqTimes.remove(key);
                        }
                    }
                }
            }
            try {
                sleep(60 * 1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
