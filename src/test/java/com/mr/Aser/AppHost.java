package com.mr.Aser;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;

import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.SplashActivity;

/**
 * Does the host's part for the app under Robolectric, as Android would: runs the main looper (and
 * its clock) while the app's threads talk to the stand-in server, creates the services the app
 * starts or binds, and launches the activities it starts.
 */
public final class AppHost {
	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();

	private AppHost() {
	}

	/** A new run of the app: Android announces the connectivity state to every receiver that registers for it. */
	public static void announceNetwork() {
		services.clear();
		screens.clear();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Starts the app from SplashActivity as the launcher does and follows it until the tab shell
	 * shows Home; returns the tab shell.
	 */
	public static MainActivityGroup launch() {
		return launch(screen -> {
		});
	}

	/** launch(), handing each screen the app reaches to shown. */
	public static MainActivityGroup launch(Consumer<Activity> shown) {
		announceNetwork();
		final Activity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shown.accept(splash);
		runUntil(() -> reconnect() || shadowOf(splash).peekNextStartedActivity() != null, 60000);
		Activity screen = splash;
		while (screen != null && !(screen instanceof MainActivityGroup)) {
			screen = follow(screen, 60000);
			if (screen != null) {
				shown.accept(screen);
			}
		}
		if (screen == null) {
			throw new AssertionError("the app stopped before its tab shell");
		}
		final MainActivityGroup group = (MainActivityGroup) screen;
		runUntil(() -> current(group) instanceof HomeActivity, 30000);
		return group;
	}

	/**
	 * Answers the splash's "could not connect, connect again?" as a user would, with 确认 (the app then
	 * retries with a longer timeout); false, so that waiting goes on.
	 */
	private static boolean reconnect() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()
				&& "连接服务器失败，是否重新连接？".equals(String.valueOf(shadowOf(dialog).getMessage()))) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		return false;
	}

	/** The screen the tab shell shows in its container. */
	public static Activity current(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the app until cond holds or maxMs of real time pass; returns cond's last answer. */
	public static boolean runUntil(BooleanSupplier cond, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (true) {
			step();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits until from starts an activity, then launches it with that Intent. */
	public static Activity follow(Activity from, long maxMs) {
		final Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, maxMs);
		if (next[0] == null) {
			return null;
		}
		return start(next[0]);
	}

	/**
	 * Launches the screen of an explicit Intent as the host does for one that nothing in the app
	 * starts; a screen that the manifest declares landscape opens with the device turned.
	 */
	public static Activity start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
					.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				RuntimeEnvironment.setQualifiers("+land");
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		screens.put(controller.get(), controller);
		step();
		return controller.get();
	}

	/** Takes away a screen that follow or start launched and the app finished: pauses, stops and destroys it. */
	public static void close(Activity screen) {
		screens.remove(screen).pause().stop().destroy();
		step();
	}

	/** The user leaves screen, which follow or start launched, for the home screen and comes back to it. */
	public static void leaveAndReturn(Activity screen) {
		screens.get(screen).pause().stop().restart().resume();
		step();
	}

	/** Turns the device (qualifiers "+land" or "+port") while screen, which follow or start launched, is shown. */
	public static void rotate(Activity screen, String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		screens.get(screen).configurationChange();
		step();
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		startServices();
	}

	/** Creates the services the app started, and hands their binders to whoever binds them. */
	private static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		Intent started;
		while ((started = shadowApp.getNextStartedService()) != null) {
			service(started).onStartCommand(started, 0, 1);
		}
	}

	/** The system stops a service that the app started: destroys it. */
	public static void destroy(Class<? extends Service> cls) {
		services.remove(cls.getName()).onDestroy();
		step();
	}

	private static Service service(Intent intent) {
		String name = intent.getComponent().getClassName();
		Service service = services.get(name);
		if (service == null) {
			try {
				ServiceController<? extends Service> controller = Robolectric.buildService(
						Class.forName(name).asSubclass(Service.class), intent);
				service = controller.create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, service);
			Application app = RuntimeEnvironment.getApplication();
			IBinder binder = service.onBind(intent);
			if (binder != null) {
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
						new Intent().setClassName(app, name), new ComponentName(app, name), binder);
			}
		}
		return service;
	}
}
