/*
 * Gives the job tests an in-process StubServer for each test, published through the api.server
 * property before the test and cleared after, plus steps that drive the app as a user would. The
 * screen helpers launch, type and click, then run the main looper. waitFor polls a condition
 * between looper runs and sleeps, so results from background threads can land, and follow and
 * runService use it to pick up what the app starts. post and registerUser set up server state over
 * HTTP, and freshProcess resets BaseActivity's statics.
 */
package com.lordator.xmlmha;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Shared by the job tests: stubs/server in-process, api.server pointing at it, and screen steps. */
public abstract class AppHarness {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed and the port in use is read back through port(), so every URL here is
		// built from port() and never from a fixed number.
		server = StubServer.start(0);
		System.setProperty("api.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that a later test cannot reach a stopped server through a stale address.
		System.clearProperty("api.server");
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	protected static void waitFor(BooleanSupplier condition) {
		// The looper is idled before each check, so results already posted count without a sleep.
		// After 100 rounds, about five seconds of 50 ms sleeps, the AssertionError ends the test.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the activity to start another one; gives the intent it started. */
	protected static Intent waitForStart(Activity from) {
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep what it fetched. getNextStartedActivity takes
		// the intent off Robolectric's queue, so a second call would not see it again.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the activity to start another one and starts it in its turn. */
	protected static Activity follow(Activity from) {
		Intent next = waitForStart(from);
		try {
			// The class comes from the intent's explicit component. asSubclass throws
			// ClassCastException if that class is not an Activity.
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app to start the service and runs it (Robolectric runs no started service by itself). */
	protected static void runService(Class<? extends Service> type) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// Started services are taken off the queue one by one. Intents for other services, or
			// intents without a component, are dropped and not put back.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					next[0] = i;
					return true;
				}
			}
			return false;
		});
		Robolectric.buildService(type, next[0]).create().startCommand(0, 1);
	}

	/** A new login screen with the name and password typed in and its login button tapped. */
	protected static Activity logIn(String mobile, String password) {
		Activity login = launch(LoginActivity.class, null);
		type(login, R.id.login_et_username, mobile);
		type(login, R.id.login_et_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click handler posted to the main thread; work on other threads
		// still needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** BaseActivity's static fields set back to what its class initializer gives them, as in a new process. */
	protected static void freshProcess() throws Exception {
		// A second copy of BaseActivity is defined from its own class file in a child loader, so
		// its static initializer can run anew without touching the loaded class.
		ClassLoader loader = BaseActivity.class.getClassLoader();
		byte[] code;
		try (InputStream in = loader.getResourceAsStream(BaseActivity.class.getName().replace('.', '/') + ".class")) {
			code = in.readAllBytes();
		}
		Class<?> fresh = new ClassLoader(loader) {
			Class<?> define() {
				return defineClass(BaseActivity.class.getName(), code, 0, code.length);
			}
		}.define();
		// Reading the first static field initializes the copy. Each non-final static value is then
		// written into the real BaseActivity, matched by field name, and final statics are left as
		// they are.
		for (Field field : fresh.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				Field own = BaseActivity.class.getDeclaredField(field.getName());
				own.setAccessible(true);
				own.set(null, field.get(null));
			}
		}
	}

	/** Calls the server the way the phone would, for a step a test doesn't take through the screens. */
	protected String post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			// keyValues alternate key and value and must come in pairs. Only values are
			// URL-encoded as UTF-8, so ("mobile", "138", "smsType", "1") gives
			// mobile=138&smsType=1.
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body gives an empty
			// string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** A user registered on the server (the SMS code read from its console) with the given password; gives its id. */
	protected String registerUser(String mobile, String password) throws Exception {
		// The send-code call must come first, so the stub has a code for this number to hand back.
		post("/Common/SendCode/", "mobile", mobile, "smsType", "1");
		return new JSONObject(post("/User/PatientRegister/", "mobile", mobile, "password", password, "smscode",
				StubServer.lastSmsCode(mobile))).getJSONObject("data").getString("ID");
	}
}
