// The start command (see README): starts the stand-in server, opens the launcher screen under Robolectric and
// prints what it shows; with -Dlogin=email:password it logs in there and prints the home screen.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoria.eber.EnterPasswordActivity;
import com.jalnoria.eber.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.cordova.ubuntutaxi.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.setProperty("eber.server", StubServer.start(Integer.getInteger("port", 8090)).url());
        Activity screen = Robolectric.buildActivity(EnterPasswordActivity.class).setup().get();
        print(screen);
        String login = System.getProperty("login");
        if (login != null) {
            ((EditText) screen.findViewById(R.id.etLoginEmail)).setText(login.split(":", 2)[0]);
            ((EditText) screen.findViewById(R.id.etLoginPassword)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.btnLogin).performClick();
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(25);
            }
            if (next == null) {
                print(screen);
            } else {
                Activity home = Robolectric.buildActivity(MainDrawerActivity.class, next).setup().get();
                for (int i = 0; i < 80; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                print(home);
            }
        }
    }

    /** Prints the screen's visible texts, hints and errors, one view a line. */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String line = text.getText().toString();
            if (text.getHint() != null && line.isEmpty()) {
                line = "[" + text.getHint() + "]";
            }
            if (text.getError() != null) {
                line += "  ! " + text.getError();
            }
            if (!line.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + line);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
