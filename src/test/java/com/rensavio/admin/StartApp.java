/*
 * Starts a local Backend on the sample data, copies the sample media files into its media folder,
 * then opens the launcher activity and prints its visible views. The Backend is opened with
 * try-with-resources, so it is closed once printing ends or anything throws. The media copy
 * finishes before the activity is built, so the files are already in place when the screen starts.
 */
package com.rensavio.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the backend stand-in on its sample data, then JCAApplication and the
 * manifest's launcher activity under Robolectric, printing what the first screen shows once its
 * one-second pause is over.
 * Its name keeps it out of the test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		try (Backend backend = new Backend(new String(Files.readAllBytes(Paths.get("stubs/server/sample.json")),
				StandardCharsets.UTF_8))) {
			// listFiles gives null when the folder is missing, and the loop then throws
			// NullPointerException.
			for (File file : new File("stubs/server/media").listFiles()) {
				// Files.copy without options throws FileAlreadyExistsException if the media folder
				// already holds a file of that name.
				Files.copy(file.toPath(), new File(backend.media, file.getName()).toPath());
			}
			showLauncher();
		}
	}

	static void showLauncher() throws Exception {
		// Limiting the launcher intent to the app's own package makes resolveActivity pick the
		// manifest's launcher and not another package's.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		// The same intent is passed in, so the activity's getIntent sees the launcher intent.
		Activity activity = Robolectric.buildActivity(c, main).setup().get();
		// The main looper's clock moves one second, running whatever was posted with a delay that
		// falls due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
				+ " and " + c.getSimpleName() + "; the screen shows:");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		// TextView is checked before ViewGroup, so buttons and text fields print with their text.
		// Containers are never printed themselves, only their shown leaves.
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else {
			System.out.println("  " + view.getClass().getSimpleName());
		}
	}
}
