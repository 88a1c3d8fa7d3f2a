/*
 * Stand-in server (see StandInServer): a user's new username, asked for by each program, kept on
 * the shared account (Store.Account.username) so that every program reads it back. The stand-in
 * has no reviewer: a rename takes effect at once and uses up the account's rename (isrename 1).
 * crazy: RENAME (newusername) and its user (USER, entity.User as USER_INFO gives it); babytracker:
 * app/user_reusername.json (newusername; data the names kept); old forum: URL_RENAME (username).
 * Refusals: 110 an empty name, 1000 not logged in, 1012 a name another account has.
 */
package standin.server;

import java.util.Collections;

final class AccountRenameEndpoints {

    static final int NAME_TAKEN = 1012;

    private AccountRenameEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        server.on("/account/rename", call -> rename(store, call, "newusername"));
        server.on("/common/app/user_reusername.json", call -> rename(store, call, "newusername"));
        server.on("/forum-bbs/restful/user_reusername.json", call -> rename(store, call, "username"));

        // USER: the logged-in user (crazy MyDataActivity), as USER_INFO gives it
        server.on("/api/user", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!account.profile) {
                return StandInServer.error(AccountEndpoints.NO_PROFILE, "服务端尚无该用户的账户");
            }
            return StandInServer.ok(AccountEndpoints.user(account));
        });
    }

    private static Object rename(Store store, StandInServer.Call call, String field) {
        Store.Account account = store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        String name = call.param(field);
        if (name.isEmpty()) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "用户名不能为空");
        }
        Store.Account other = store.byUsername(name);
        if (other != null && other != account) {
            return StandInServer.error(NAME_TAKEN, "用户名已被使用");
        }
        account.username = name;
        account.isrename = 1;
        return StandInServer.ok(Collections.singletonList(name));
    }
}
