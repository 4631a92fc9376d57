/*
 * Follows the drawer path to the keyboard introduction. The menu item's action on MainActivity is
 * captured as a started intent, and that intent builds Keyboardintroduce. The test reads the
 * screen's title and instruction text, then taps back and checks the screen finishes.
 */
package emicalculator.input.gst.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aspiration.gstcalculator.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import emicalculator.aa.gst.calculator.Keyboardintroduce;
import emicalculator.aa.gst.calculator.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class KeyboardIntroTest {

    @Test
    public void drawerOpensTheKeyboardIntroduction() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_keyboardinst, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Keyboardintroduce.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the screen receives whatever extras main passed.
        Keyboardintroduce intro = Robolectric.buildActivity(Keyboardintroduce.class, next).setup().get();
        assertEquals(app.getString(R.string.kbd_intro_title), ((TextView) intro.findViewById(R.id.gstkeyboard)).getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.inskeyboard)).getText().toString().contains("keyboard"));
        intro.findViewById(R.id.back_key).performClick();
        // Runs work queued by the back tap before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }
}
