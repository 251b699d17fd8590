/*
 * Runs the app under Robolectric for an outside controller: main hands this class to JUnit so the
 * Robolectric runner builds the Android environment before run executes. run launches the app
 * through AppDriver, starts the shared backend server and prints a "ready" line with its URL. It
 * then reads one command per line from standard input and passes each to the driver, the
 * Microphone or intentFor. After each command it prints "ok", or an "error:" line followed by the
 * stack frames under the two checked package prefixes.
 */
package com.gartatro.winlangread;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the app in Robolectric from its launcher activity, doing only the host's part,
 * and reads commands from standard input, one a line (see the README). No test: surefire runs only
 * *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // The exit code is 0 only when run ends without a failure, for example after "quit" or the
        // end of input.
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = AppDriver.launch();
        System.out.println("ready: " + TestServer.start().getUrl());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 2 keeps everything after the command word intact, so "type name  Ann
            // Lee" gives the command "type" and the rest "name  Ann Lee". An empty line gives
            // [""], which the "" case accepts with a plain "ok".
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "":
                        break;
                    case "screen":
                        System.out.print(driver.screen());
                        break;
                    case "tap":
                        driver.tap(rest);
                        break;
                    case "longtap":
                        driver.longTap(rest);
                        break;
                    case "type": {
                        String[] parts = rest.split("\\s+", 2);
                        driver.type(parts[0], parts.length > 1 ? parts[1] : "");
                        break;
                    }
                    case "back":
                        driver.back();
                        break;
                    case "wait":
                        // A missing or non-numeric argument throws NumberFormatException, which
                        // the catch below reports.
                        driver.waitMs(Long.parseLong(rest));
                        break;
                    case "shot":
                        driver.shot(new File(rest));
                        break;
                    case "start":
                        driver.start(intentFor(rest.split("\\s+")));
                        break;
                    case "mic": {
                        String[] parts = rest.split("\\s+", 2);
                        // The first word is the WAV path. Any further words go to the speech
                        // recogniser as the next utterance.
                        Microphone.hear(new File(parts[0]));
                        if (parts.length > 1) {
                            Microphone.say(parts[1]);
                        }
                        break;
                    }
                    case "quit":
                        // Returning ends the test normally, so main exits with 0.
                        return;
                    default:
                        System.out.println("error: unknown command " + words[0]);
                        // continue skips the "ok" line, so an unknown command prints only its
                        // error.
                        continue;
                }
                System.out.println("ok");
            } catch (Throwable e) {
                System.out.println("error: " + e);
                for (StackTraceElement element : e.getStackTrace()) {
                    if (element.getClassName().startsWith("com.gartatro") || element.getClassName().startsWith("com.galmevik")) {
                        System.out.println("    at " + element);
                    }
                }
            }
            // Flushing after every command lets a controller reading through a pipe see each reply
            // before it sends the next line.
            System.out.flush();
        }
    }

    /** As `am start`: an activity of the app by its class name, with key=value string extras. */
    private static Intent intentFor(String[] args) throws PackageManager.NameNotFoundException {
        // The loop does not break, so if several activities match, the last one wins. If none
        // match, the name is used as given.
        String name = args[0];
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (ActivityInfo activity : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            // "LoginActivity" and ".LoginActivity" both match "a.b.LoginActivity", because a
            // leading dot is dropped before the suffix test.
            if (activity.name.equals(name) || activity.name.endsWith("." + name.replaceFirst("^\\.", ""))) {
                name = activity.name;
            }
        }
        Intent intent = new Intent().setClassName(pkg, name);
        for (int i = 1; i < args.length; i++) {
            // Only the first '=' splits, so "k=a=b" gives key k with value "a=b". A word with no
            // '=' gets an empty string value.
            String[] pair = args[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return intent;
    }
}
