// Stand-in for the app's servers: profile update (EditUserInfoActivity).
/*
 * updateUser.do (userId, userName, organId): stores the new username in the user's Users row and replies the
 * row as login.do does (the 18 fields); login.do then accepts the new name (or the telephone).
 * -1 = unknown user or another organ, -2 = the name is another user's username or telephone, -5 = empty name.
 */
import java.util.Map;

public class Profile {

	static void start() {
		StandInServer.on("wes/user/updateUser.do", q -> {
			synchronized (Users.class) {
				Map<String, String> u = Users.byId(q.p("userId"));
				String name = q.p("userName").trim();
				Map<String, String> other = Users.byPhone(name);
				if (u == null || !App.organ(q.p("organId")))
					q.text("-1");
				else if (name.isEmpty())
					q.text("-5");
				else if (other != null && other != u)
					q.text("-2");
				else {
					u.put("username", name);
					q.json(StandInServer.json(StandInServer.pick(u, Users.FIELDS)));
				}
			}
		});
	}
}
