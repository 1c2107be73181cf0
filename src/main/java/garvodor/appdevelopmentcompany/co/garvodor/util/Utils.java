/*
 * Holds one static helper that builds a plain-text ACTION_SEND intent and hands it to the system
 * chooser, so the user picks the target app.
 */
package garvodor.appdevelopmentcompany.co.garvodor.util;

import android.content.Context;
import android.content.Intent;

public class Utils {
    /**
     * Opens the system share chooser with the given text.
     */
    public static void shareMessage(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
