package com.evnotra.crazy.community;

import android.content.Context;

import com.evnotra.crazy.entity.User;
import com.evnotra.crazy.utils.SPUtil;

import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.RecordsEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** A user of the stand-in server logged in the way the program's login keeps it, and a board. */
final class CommunityUser {

    static final int FID = 501;
    static final int TYPE = 7;

    private CommunityUser() {
    }

    static Store.Account logIn(Context context) {
        // the analytics service of the bury module gives Robolectric no binder: not bound here
        org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext())
                .declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        StandInServer server = StandInServer.start();
        Store.Account account;
        String token;
        synchronized (server.store) {
            account = server.store.newAccount();
            account.username = "sister" + account.uid;
            account.profile = true;
            token = server.store.login(account);
            if (CrazyCommunityEndpoints.boards(server).isEmpty()) {
                CrazyCommunityEndpoints.boards(server).add(CrazyCommunityEndpoints.board(0, 500, "备孕"));
                CrazyCommunityEndpoints.boards(server).add(CrazyCommunityEndpoints.board(500, FID, "好孕交流", TYPE, "经验"));
            }
        }
        SPUtil sp = new SPUtil(context);
        sp.setAccessToken(token);
        User user = new User();
        user.uid = account.uid;
        user.username = account.username;
        user.cuid = account.cuid();
        sp.saveUserInfo(user);
        return account;
    }

    /** A thread sent by the account, as SEND_POST keeps it. */
    static int thread(Store.Account author, String subject, String message) {
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            java.util.List<Map<String, Object>> threads = CrazyCommunityEndpoints.threads(server);
            Map<String, Object> thread = new java.util.LinkedHashMap<>();
            thread.put("tid", threads.size() + 1);
            thread.put("fid", FID);
            thread.put("typeid", TYPE);
            thread.put("subject", subject);
            thread.put("message", message);
            thread.put("authorid", author.uid);
            thread.put("author", author.username);
            thread.put("timestamp", 1700000000);
            thread.put("dateline", "1700000000");
            threads.add(thread);
            return threads.size();
        }
    }

    /** A reply of from to the thread, to its floor quotePid (0: to the thread), as POST_REPLY keeps it; its pid. */
    static int reply(int tid, Store.Account from, String content, int quotePid) {
        java.util.List<Map<String, Object>> replies = RecordsEndpoints.replies(StandInServer.start());
        synchronized (replies) {
            Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("pid", replies.size() + 1);
            reply.put("tid", tid);
            reply.put("quote_pid", quotePid);
            reply.put("authorid", from.uid);
            reply.put("author", from.username);
            reply.put("content", content);
            reply.put("dateline", 1700000000);
            replies.add(reply);
            return replies.size();
        }
    }
}
