package com.obrarel.wrestlemania.start;

import android.preference.PreferenceManager;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Speech;
import com.obrarel.wrestlemania.twitter.FeedDownloaderAsyncTask;
import com.syreren.webservice.RequestParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One run of the app from its launcher activity, on the tests' screen. After each step it prints the
 * screen's texts and writes target/screens/NN.png. Steps, one a line:
 *   wait SECONDS | tap TEXT | touch | scroll | type TEXT | type FIELD: TEXT | enter | back | push MESSAGE: JSON |
 *   say TEXT | wifi [BSSID LEVEL, ...] | location LAT, LNG | start | show | quit
 * "enter" presses the keyboard's action key in the focused field.
 * "push" delivers a push alert with its data and taps its notification.
 * "wifi" connects Wi-Fi and hands the app a scan that hears these access points (levels in dBm);
 * "location" turns the GPS on and hands the app a fix from it.
 * "start" leaves the app and starts it again from its launcher, with its stored data kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Devices.Microphone.class)
public class Session {

	private static final String STEPS = "steps: wait S | tap TEXT | touch | scroll | type TEXT | type FIELD: TEXT | enter | back"
			+ " | push MESSAGE: JSON | say TEXT | wifi [BSSID LEVEL, ...] | location LAT, LNG | start | show | quit";

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("start.steps");
		BufferedReader in = new BufferedReader(steps != null ? new StringReader(steps)
				: new InputStreamReader(System.in, StandardCharsets.UTF_8));
		if (System.getProperty("start.url") != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(RequestParam.PREF_SERVICE_URL, System.getProperty("start.url"))
					.putString(FeedDownloaderAsyncTask.PREF_FEED_URL, System.getProperty("start.url").replace("/content/", "/feed/"))
					.commit();
		}
		Devices.install();
		AppDriver driver = new AppDriver().launch();
		int shot = 0;
		report(driver, shot++);
		String line;
		while (prompt(steps) && (line = in.readLine()) != null) {
			line = line.trim();
			String word = line.split("\\s+", 2)[0].toLowerCase();
			String rest = line.length() > word.length() ? line.substring(word.length()).trim() : "";
			try {
				switch (word) {
				case "":
					continue;
				case "quit":
					return;
				case "wait":
					driver.settle((long) (Double.parseDouble(rest.isEmpty() ? "1" : rest) * 1000));
					break;
				case "tap":
					driver.tap(rest);
					break;
				case "touch":
					driver.touch();
					break;
				case "scroll":
					driver.scroll();
					break;
				case "type":
					int colon = rest.indexOf(": ");
					driver.type(colon < 0 ? null : rest.substring(0, colon), colon < 0 ? rest : rest.substring(colon + 2));
					break;
				case "enter":
					driver.enter();
					break;
				case "back":
					driver.back();
					break;
				case "wifi":
					Map<String, Integer> heard = new LinkedHashMap<>();
					for (String ap : rest.isEmpty() ? new String[0] : rest.split("\\s*,\\s*")) {
						String[] parts = ap.trim().split("\\s+");
						if (parts.length != 2) {
							throw new IllegalArgumentException("wifi BSSID LEVEL, BSSID LEVEL, ...");
						}
						heard.put(parts[0], Integer.parseInt(parts[1]));
					}
					Devices.wifi(heard);
					driver.settle(500);
					break;
				case "location":
					String[] at = rest.split("[,\\s]+");
					if (at.length != 2) {
						throw new IllegalArgumentException("location LAT, LNG");
					}
					Devices.location(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
					driver.settle(500);
					break;
				case "say":
					Speech.say(rest);
					break;
				case "push":
					int sep = rest.indexOf(": ");
					driver.push(sep < 0 ? rest : rest.substring(0, sep), sep < 0 ? "{}" : rest.substring(sep + 2));
					break;
				case "start":
					driver.finishAll().launch();
					break;
				case "show":
					break;
				default:
					System.out.println(STEPS);
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e.getMessage());
			}
			report(driver, shot++);
		}
	}

	private static boolean prompt(String steps) {
		if (steps == null) {
			System.out.print("> ");
			System.out.flush();
		}
		return true;
	}

	private static void report(AppDriver driver, int shot) throws Exception {
		System.out.print(driver.show());
		if (driver.current() != null) {
			File png = driver.screenshot(new File(String.format("target/screens/%02d.png", shot)));
			System.out.println("(screen: " + png.getPath() + ")");
		}
	}
}
